package report

/** A thread of a crash report: its name, how much it matters, and its stack frames, top first. */
data class ThreadInfo(
    val name: String,
    val importance: Int,
    val frames: List<*>,
)

/** A stack frame of a crash report. */
data class FrameInfo(
    val pc: Long,
    val symbol: String,
    val file: String?,
    val offset: Long,
    val importance: Int,
)
