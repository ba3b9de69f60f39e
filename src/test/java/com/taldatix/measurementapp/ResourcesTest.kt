package com.taldatix.measurementapp

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.card.MaterialCardView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A plain application: this checks the resources alone, not the app's start.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ResourcesTest {
    @Test
    fun appThemedActivityInflatesLibraryViewsAndLiteralIdsFindThem() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val inflater = LayoutInflater.from(activity)

        // 2131361987 is the card that app/ui/binding/TabPagerBindingImpl.java looks up.
        val details = inflater.inflate(R.layout.fragment_friend_referral_details, null)
        assertTrue(details.findViewById<android.view.View>(2131361987) is MaterialCardView)
        assertEquals(R.id.card_view, 2131361987)

        val bubble = inflater.inflate(R.layout.view_speech_bubble, null)
        assertTrue(bubble.findViewById<android.view.View>(R.id.icon) is AppCompatImageView)
    }
}
