/*
 * Every request goes through get, which builds the address with url, opens an HttpURLConnection
 * and returns the body only on status 200. getJson and the objects extension turn that body into
 * org.json values for the repositories. url trims slashes at the join, so a base address ending in
 * a slash and a path starting with one meet at exactly one slash. Failures become null rather than
 * being thrown, so callers only test for null.
 */
package repository

import com.bralerix.plugin.manager.App
import com.ikeyboard.theme.pink.crystal.butterfly.R
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The app's one way to the store's server: GET requests against the address that the setting
 * store_base_url gives. Every call blocks, so it runs off the main thread.
 */
object StoreClient {

    /** The server's address, read from the setting on first use. */
    @JvmStatic
    var baseUrl: String? = null
        get() = field ?: App.getContext().getString(R.string.store_base_url).also { field = it }

    /** The absolute address of a path on the server; an absolute address stays as it is. */
    @JvmStatic
    fun url(path: String): String =
        if (path.startsWith("http")) path else baseUrl!!.trimEnd('/') + "/" + path.trimStart('/')

    /** The body of the answer, or null when the server can't be reached or answers an error. */
    @JvmStatic
    fun get(path: String): String? = try {
        // openConnection does not touch the network yet; the request goes out when responseCode is
        // read.
        val connection = URL(url(path)).openConnection() as HttpURLConnection
        // Five seconds to connect and ten to read; a timeout is an IOException, so it ends in
        // null.
        connection.connectTimeout = 5000
        connection.readTimeout = 10000
        try {
            // Any status but 200, including other 2xx codes, gives null.
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                // Reads the whole body into memory as UTF-8; use closes the stream.
                connection.inputStream.bufferedReader().use { it.readText() }
            } else {
                null
            }
        } finally {
            // Runs on every path, after the body has been read.
            connection.disconnect()
        }
    } catch (e: IOException) {
        // Connection, timeout and read failures all become null.
        null
    }

    /** The answer as a JSON object, or null as for get, and when it is no JSON object. */
    @JvmStatic
    fun getJson(path: String): JSONObject? = get(path)?.let {
        // A body that is valid JSON but not an object, such as an array, throws JSONException here
        // and so gives null.
        try {
            JSONObject(it)
        } catch (e: JSONException) {
            null
        }
    }
}

/** The objects of a JSON array, each made into a T; none when there is no array. */
fun <T> JSONArray?.objects(make: (JSONObject) -> T): List<T> =
    if (this == null) emptyList() else List(length()) { make(getJSONObject(it)) }
