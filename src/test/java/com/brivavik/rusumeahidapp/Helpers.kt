/*
 * Test helpers that drive the app through Robolectric: they launch the manifest's launcher
 * activity, follow each started intent to the next screen, pump the main looper while Volley's
 * threads fetch, and catch System.exit. withFeed points the JVM's default proxy at a local server,
 * so every http url the app asks for gets the same JSON, whatever its host. openHome chains these
 * steps in the order the app needs.
 */
package com.brivavik.rusumeahidapp

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.AdapterView
import com.brivavik.rusumeahidapp.Home.HomeMainActivity
import com.brivavik.rusumeahidapp.Home.MainSplachActivity
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.net.ProxySelector
import java.security.Permission
import java.time.Duration

/** Runs the main looper until done() holds, while Volley's threads talk to the feed. */
fun idleUntil(done: () -> Boolean) {
    // This allows about 10 s in all. idle runs only what is due now, and the sleep gives
    // background threads time to post their replies.
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(25)
    }
    fail("timed out")
}

/**
 * Moves the paused looper's clock forward, firing delayed posts such as the splash's 5 s wait
 * without any real waiting.
 */
fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Starts the activity that the manifest declares as the launcher, as Android does. */
fun launch(): Activity {
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** The activity that [from] started, created and shown. */
fun <T : Activity> next(from: Activity, type: Class<T>): T {
    // Taking the intent removes it from the queue, so each call sees the next started activity. If
    // nothing was started, the non-null type makes this line throw.
    val intent: Intent = shadowOf(from).nextStartedActivity
    if (intent.component?.className != type.name) fail("started $intent")
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** From the launcher through the splash to the home screen, once its grid is filled. */
fun openHome(): HomeMainActivity {
    // item is static and outlives a test, so it is cleared first; otherwise the wait below would
    // pass at once on the previous test's settings.
    MainSplachActivity.item.kgenm = null
    val splash = launch()
    idleUntil { MainSplachActivity.item.kgenm != null }
    idleFor(5000)
    val home = next(splash, HomeMainActivity::class.java)
    idleUntil { home.homeGridView.adapter != null }
    return home
}

fun AdapterView<*>.tap(position: Int) =
    performItemClick(adapter.getView(position, null, this), position, position.toLong())

fun AdapterView<*>.texts(name: (Any) -> String?) = (0 until adapter.count).map { name(adapter.getItem(it)) }

/** Serves [json] to every HTTP request the app makes while [block] runs, as its proxy. */
fun withFeed(json: String, block: () -> Unit) {
    // Port 0 picks a free port. The app's urls keep their own hosts, because the proxy receives
    // every request.
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    server.createContext("/") { exchange ->
        val body = json.toByteArray()
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
    server.start()
    val old = ProxySelector.getDefault()
    ProxySelector.setDefault(ProxySelector.of(server.address))
    try {
        block()
    } finally {
        ProxySelector.setDefault(old)
        server.stop(0)
    }
}

private class ExitCalled : SecurityException()

/** Fails unless [block] ends the process with System.exit. */
fun assertExits(block: () -> Unit) {
    val old = System.getSecurityManager()
    System.setSecurityManager(object : SecurityManager() {
        override fun checkPermission(perm: Permission) {}
        override fun checkExit(status: Int) = throw ExitCalled()
    })
    try {
        block()
        fail("the process was not ended")
    } catch (e: Throwable) {
        // The exit may surface wrapped in another exception, so the whole cause chain is searched.
        // Anything else, including the fail above, is rethrown.
        if (generateSequence(e) { it.cause }.none { it is ExitCalled }) throw e
    } finally {
        System.setSecurityManager(old)
    }
}
