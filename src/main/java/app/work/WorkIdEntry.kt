package app.work

import app.workspec.dao.p_2

internal class WorkIdEntry(val id: p_2)
