/*
 * Gives each deployment environment its API host name. Every constant overrides the abstract
 * hostName.
 */
package queq.hospital.boardroomv2.utils

enum class HostEnvironment {
    SIT {
        override val hostName: String
            get() = "api6-sit.boardroom.example"
    },
    UAT {
        override val hostName: String
            get() = "api6-uat.boardroom.example"
    },
    PRODUCTION {
        override val hostName: String
            get() = "api6.boardroom.example"
    };

    /**
     * Host only: UrlUtils adds the scheme, port and path around it.
     */
    abstract val hostName: String
}
