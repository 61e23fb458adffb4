package queq.hospital.boardroomv2.utils

import android.util.Base64
import java.io.File
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The saved login: "token,user,password,type,version" in one file on external storage; a "%" or
 * "," inside a field is written as "%25" or "%2C".
 */
object AES256 {

    private const val KEY = "YOUR_AES_SECRET_KEY"

    private val fileAuth: File
        get() = File(Constant.PATH_FILE, "auth")

    /**
     * AES-256 in CBC mode: the key is the SHA-256 of the key string, the IV is zero and the text
     * travels in Base64.
     */
    class AESCrypt {
        fun encrypt(password: String, message: String): String {
            val bytes = cipher(Cipher.ENCRYPT_MODE, password).doFinal(message.toByteArray())
            return Base64.encodeToString(bytes, Base64.NO_WRAP)
        }

        fun decrypt(password: String, base64Text: String): String {
            return String(cipher(Cipher.DECRYPT_MODE, password).doFinal(Base64.decode(base64Text, Base64.NO_WRAP)))
        }

        private fun cipher(mode: Int, password: String): Cipher {
            val key = MessageDigest.getInstance("SHA-256").digest(password.toByteArray())
            return Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
                init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(ByteArray(16)))
            }
        }
    }

    /**
     * "" when nothing is saved.
     */
    fun readFileAuth(): String {
        return if (fileAuth.exists()) fileAuth.readText() else ""
    }

    fun writeFileAuth(token: String, user: String, password: String, type: Int, version: String, isEncrypt: Boolean) {
        val auth = listOf(token, user, password, "$type", version).joinToString(",") { it.replace("%", "%25").replace(",", "%2C") }
        fileAuth.parentFile?.mkdirs()
        fileAuth.writeText(if (isEncrypt) AESCrypt().encrypt(KEY, auth) else auth)
    }

    fun deleteFileAuth() {
        fileAuth.delete()
    }
}
