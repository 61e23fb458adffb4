/*
 * Base fragment that pairs the support Fragment with the Injectable marker.
 */
package queq.hospital.boardroomv2.commons

import androidx.fragment.app.Fragment
import queq.hospital.boardroomv2.presentation.di.Injectable

abstract class BaseFragment: Fragment(), Injectable
