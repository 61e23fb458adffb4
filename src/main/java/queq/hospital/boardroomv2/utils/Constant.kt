package queq.hospital.boardroomv2.utils

import android.os.Environment

object Constant {
    /**
     * The app's folder on external storage: crash reports and the saved login go here.
     */
    val PATH_FILE: String
        get() = Environment.getExternalStorageDirectory().absolutePath + "/BoardRoom"
}
