package recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lifecycle.util.addDivider as addDividerImpl

/** Same as [app.lifecycle.util.addDivider]: a line between the list's items. */
fun RecyclerView.addDivider(layoutManager: LinearLayoutManager) = addDividerImpl(layoutManager)
