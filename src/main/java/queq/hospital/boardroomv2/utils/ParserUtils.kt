/*
 * Wraps a raw socket message that carries INIT or EVENT into a JSON object string. The rest of the
 * message goes under init_data or event_data.
 */
package queq.hospital.boardroomv2.utils

import timber.log.Timber

object ParserUtils {
    fun parserSocketJson(parser: String): String {
        Timber.d("parser json [$parser]")
        var result = ""
        when {
            // Text with neither keyword returns the empty string. Text holding INIT anywhere but
            // not at its start is treated as EVENT.
            parser.contains("INIT") || parser.contains("EVENT") -> {
                // The keyword that the message starts with names it; only that one is taken off.
                val socketType = if(parser.trimStart().startsWith("INIT")) "INIT" else "EVENT"
                val temp = parser.replaceFirst(socketType,"").trim()
                val sb = StringBuilder()
                sb.append("{\"socket_type\":\"$socketType\"")
                if(socketType.contentEquals("INIT")) {
                    sb.append(",\"init_data\":")
                } else {
                    sb.append(",\"event_data\":")
                }
                // The remainder goes in verbatim, so the output is valid JSON only if that text
                // is. For example, INIT {"a":1} gives {"socket_type":"INIT","init_data":{"a":1}}.
                sb.append(temp)
                sb.append("}")
                result = sb.toString()
            }
        }
        return result
    }
}
