package com.taldatix.measurementapp.login

import app.configuration.PersistentStorageMessage
import authentication.PingMessage
import backendstub.BackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import testsupport.AppDriver
import testsupport.AppDriver.waitFor
import testsupport.AppTestRunner

// Job 1: logging in by e-mail with the code the backend sends, over signed requests.
@RunWith(AppTestRunner::class)
class LoginTest {
    private val backend = BackendStub()

    @After
    fun tearDown() {
        backend.stop()
        stopKoin()
    }

    @Test
    fun logsInByEmailWithTheCodeTheBackendSends() {
        backend.start()
        val login = AppDriver.logInByEmail(backend, "ada@example.com")

        val next = waitFor("the route on") { shadowOf(login).nextStartedActivity }
        assertEquals("com.taldatix.measurementapp.launch.StartupActivity", next.component?.className)

        // A signed request after the backend let the access token lapse refreshes the token once.
        val storage = AppDriver.kit.sendBlocking(PersistentStorageMessage())
        val first = storage.lastAccessTokenResponse!!.accessToken
        backend.expireAccessTokens("ada@example.com")
        AppDriver.kit.sendBlocking(PingMessage)
        assertNotEquals(first, storage.lastAccessTokenResponse!!.accessToken)
    }
}
