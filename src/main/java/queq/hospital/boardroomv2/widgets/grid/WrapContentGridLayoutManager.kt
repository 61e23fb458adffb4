/*
 * Passes the context and span count straight to GridLayoutManager and overrides nothing.
 */
package queq.hospital.boardroomv2.widgets.grid

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class WrapContentGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount)
