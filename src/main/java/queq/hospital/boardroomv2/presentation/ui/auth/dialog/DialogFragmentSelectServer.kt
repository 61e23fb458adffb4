/*
 * Shows a dialog where the user types a host environment name and submits it. onClick matches the
 * trimmed, upper-cased text against the SIT, UAT and PRODUCTION names, stores a match in
 * GlobalVar.hostEnvironment, dismisses the dialog and then invokes the constructor callback. The
 * window is made transparent when the view is created and stretched to full width each time the
 * dialog starts.
 */
package queq.hospital.boardroomv2.presentation.ui.auth.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import queq.hospital.boardroomv2.R
import queq.hospital.boardroomv2.utils.GlobalVar
import queq.hospital.boardroomv2.utils.HostEnvironment

/**
 * The lint check is suppressed because the click callback is passed through the constructor. Its
 * default gives the no-argument constructor that the system uses to restore the dialog.
 */
@SuppressLint("ValidFragment")
class DialogFragmentSelectServer(
        private val onClickListener: ((Boolean) -> Unit) = {}
) : DialogFragment(), View.OnClickListener {
    // dialog!! throws if the fragment is not being shown as a dialog; the transparent background
    // leaves only the inflated layout visible.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_select_server, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart(), once the dialog window is set up, making it full width with
        // content height.
        dialog!!.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both buttons share this fragment as listener; onClick tells them apart by comparing view
        // identity.
        requireView().findViewById<ImageView>(R.id.btnClose).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btSubmit).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            requireView().findViewById<ImageView>(R.id.btnClose) -> dismiss()
            requireView().findViewById<Button>(R.id.btSubmit) -> {
                // Read before any assignment so the callback can compare old and new values; an
                // invalid entry or re-entering the current environment yields false.
                val currentEnvironment = GlobalVar.hostEnvironment
                // For example " uat " becomes "UAT" and matches HostEnvironment.UAT.name.
                val value = requireView().findViewById<EditText>(R.id.etServer).text.toString().trim().toUpperCase()
                when {
                    value == HostEnvironment.SIT.name ->GlobalVar.hostEnvironment = HostEnvironment.SIT
                    value == HostEnvironment.UAT.name ->GlobalVar.hostEnvironment = HostEnvironment.UAT
                    value == HostEnvironment.PRODUCTION.name ->GlobalVar.hostEnvironment = HostEnvironment.PRODUCTION
                    else -> Toast.makeText(context, "รูปแบบคำสั่งไม่ถูกต้อง", Toast.LENGTH_SHORT).show()
                }
                dismiss()
                // Report whether the selected environment changed
                onClickListener.invoke(currentEnvironment != GlobalVar.hostEnvironment)
            }
        }
    }
}
