/*
 * Plays the gashapon Lottie animation as a sequence of frame-range states. Each assignment to
 * `currentState` replays the new range through `StateDelegate`. The animator listener drives
 * transitions: Starting hands over to looping Spinning when it ends. On each Spinning loop repeat,
 * `advance` pops a queued state, such as the Reward added by `drawPrize`. The listener gets
 * `onStarted` when Starting begins and `onFinished` when Reward ends.
 */
package com.taldatix.measurementapp.gashapon

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.taldatix.measurementapp.R

class GashaponView(context: Context, attrs: AttributeSet?) : LottieAnimationView(context, attrs) {

    /**
     * Each state names an inclusive frame range of the animation, whether it repeats, and whether
     * its end moves on to the next state automatically.
     */
    enum class State(
        val startFrame: Int,
        val endFrame: Int,
        val loop: Boolean,
        val autoTransitionToNext: Boolean,
    ) {
        Initial(
            startFrame = 0,
            endFrame = 0,
            loop = true,
            autoTransitionToNext = false,
        ),

        Starting(
            startFrame = 0,
            endFrame = 30,
            loop = false,
            autoTransitionToNext = true,
        ),

        Spinning(
            startFrame = 31,
            endFrame = 73,
            loop = true,
            autoTransitionToNext = false,
        ),

        Reward(
            startFrame = 74,
            endFrame = 130,
            loop = false,
            autoTransitionToNext = false,
        ),
    }

    var listener: Listener? = null

    /**
     * Setting this replays the animation from the new state's range; the initial value does not
     * trigger playback.
     */
    private var currentState by StateDelegate(State.Initial, this)
    /**
     * Queue read by `advance`; automatic transitions go to the front so they run ahead of an
     * already queued Reward.
     */
    private val pendingStates = ArrayDeque<State>()

    init {
        setAnimation(R.raw.gashapon)

        addAnimatorListener(
            object : Animator.AnimatorListener {

                override fun onAnimationStart(animation: Animator) {
                    // `onStarted` fires only when the Starting segment begins playing, not for
                    // other states.
                    if (currentState === State.Starting) {
                        listener?.onStarted()
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Reward has no successor, so its end is the end of the whole sequence.
                    val nextState = when (currentState) {
                        State.Initial -> State.Starting
                        State.Starting -> State.Spinning
                        State.Spinning -> State.Reward
                        State.Reward -> null
                    }

                    // Of the states, only Starting has `autoTransitionToNext` set, so only
                    // Starting's end leads straight into Spinning here.
                    if (nextState != null && currentState.autoTransitionToNext) {
                        pendingStates.addFirst(nextState)
                        advance()
                    } else if (nextState == null) {
                        listener?.onFinished()
                    }
                }

                override fun onAnimationCancel(animation: Animator) = Unit
                // At each loop boundary the next queued state takes over, so a Reward queued
                // mid-spin starts after the current cycle.
                override fun onAnimationRepeat(animation: Animator) = advance()
            }
        )
    }

    fun reset() {
        // Clearing the queue first keeps a Reward queued earlier from firing on the next loop
        // repeat.
        pendingStates.clear()
        currentState = State.Initial
    }

    fun start() {
        currentState = State.Starting
    }

    fun advance() {
        if (pendingStates.isNotEmpty()) {
            // With an empty queue the current looping state keeps playing unchanged.
            currentState = pendingStates.removeFirst()
        }
    }

    /** Starts the spin; it keeps spinning until [drawPrize] is called. */
    fun spin() = start()

    /**
     * Ends the spin with the reward: it plays after the current spin cycle, and the listener's
     * onFinished follows when it is over.
     */
    fun drawPrize() {
        // Only queues the state; the switch happens on the next loop repeat through `advance`.
        pendingStates.addLast(State.Reward)
    }

    @Suppress("detekt:kotlin:S6516")
    interface Listener {
        fun onStarted()
        fun onFinished()
    }
}
