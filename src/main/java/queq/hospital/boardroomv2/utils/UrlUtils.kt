package queq.hospital.boardroomv2.utils

import java.net.URI

object UrlUtils {
    /**
     * The system property boardroom.localPort points the API and the socket at a server on this
     * machine, over plain http and ws; unset, each URL goes to its environment's host.
     */
    private fun localPort(): Int = Integer.getInteger("boardroom.localPort", -1)

    private fun host(hostEnvironment: HostEnvironment) = if (localPort() == -1) hostEnvironment.hostName else "localhost"

    private fun scheme(secure: String) = if (localPort() == -1) secure else secure.removeSuffix("s")

    // use webservice V2
    fun api(hostEnvironment: HostEnvironment): String {
        // SIT uses a different base path from UAT and PRODUCTION.
        return URI(scheme("https"), null, host(hostEnvironment), localPort(),
            if (hostEnvironment == HostEnvironment.SIT) {
                "/SitHospital20_V2/"
            } else {
                "/Hospital20_V2/"
            }, null, null).toString()
    }

    fun socket(hostEnvironment: HostEnvironment, token: String? = null): String {
        // The token travels as the user_token query parameter. Without a token the URL has no
        // query part.
        return URI(scheme("wss"), null, host(hostEnvironment), localPort(), "/Broadcast_V2/Websocket/Subscribe_V2"
                , if (token == null) null else "user_token=$token"
            , null).toString()
    }

    /**
     * The ordinal must be 0 to 2; any other value throws ArrayIndexOutOfBoundsException.
     */
    fun api(ordinalHostEnvironment: Int): String {
        return api(HostEnvironment.values()[ordinalHostEnvironment])
    }

    fun socket(ordinalHostEnvironment: Int, token: String? = null): String {
        return socket(HostEnvironment.values()[ordinalHostEnvironment], token)
    }
}
