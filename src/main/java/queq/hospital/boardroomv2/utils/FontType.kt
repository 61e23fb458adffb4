/*
 * Maps each font style to a font file path. Every constant overrides the abstract path(), so
 * callers get a style's file by calling path() on it.
 */
package queq.hospital.boardroomv2.utils

enum class FontType {
    BOLD_ITALIC {
        override fun path(): String {
            return "THSarabun-BoldItalic.ttf"
        }
    },
    ITALIC {
        override fun path(): String {
            return "fonts/RSU_Light.ttf"
        }
    },
    BOLD {
        override fun path(): String {
            return "fonts/RSU_BOLD.ttf"
        }
    },
    DEFAULT {
        override fun path(): String {
            return "fonts/RSU_Regular.ttf"
        }
    };

    /**
     * Abstract, so any new constant must give its own path() body or the enum won't compile.
     */
    abstract fun path(): String
}
