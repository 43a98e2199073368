/*
 * Reads host and port once, when the object is first used, and builds base URLs that end with a
 * slash so paths can be appended directly.
 */
package com.pribevel

/**
 * Where the game's content host is: the question pictures (S3_URL), the "our games" API
 * (API_BASE_URL) and the flag and game icon pictures (DATA_URL). By default it is this machine,
 * 127.0.0.1 on port 8787 (the content host stand-in in stubs/ serves there); the system properties
 * pribevel.contentHost and pribevel.contentPort change it.
 */
object AppConfig {
    /**
     * A port value that is not a whole number makes toInt throw during that first use.
     */
    @JvmField
    val CONTENT_PORT: Int = System.getProperty("pribevel.contentPort", "8787").toInt()

    private val CONTENT_URL = "http://" + System.getProperty("pribevel.contentHost", "127.0.0.1") + ":" + CONTENT_PORT + "/"

    @JvmField
    val S3_URL: String = CONTENT_URL

    @JvmField
    val API_BASE_URL: String = CONTENT_URL

    @JvmField
    val DATA_URL: String = CONTENT_URL + "games/data/"
}
