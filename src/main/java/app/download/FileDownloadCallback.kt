package app.download

import id.weldelin.kbk1011261.utilities.BatchDownloader

import okio.buffer
import okio.sink

import java.io.File
import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class FileDownloadCallback(downloader: BatchDownloader?, @JvmField val file: File?) : Callback {
    private var callback: NetworkCallback? = null

    /**
     * The response or failure goes to callback as it is; nothing is written here.
     */
    constructor(client: DatabaseHelper, callback: NetworkCallback) : this(null, null) {
        this.callback = callback
    }

    override fun onFailure(call: Call, e: IOException) {
        callback?.onFailure(e)
    }

    /**
     * Only a successful response with a body is written to file; any other response is dropped
     * without a report, and a file that fails while writing is deleted. The file and the response
     * are closed either way.
     */
    override fun onResponse(call: Call, response: Response) {
        callback?.let { return it.onResponse(response) }
        if (!response.isSuccessful || response.body == null) {
            response.close()
            return
        }
        try {
            val file = file
            file!!.sink().buffer().use {
                it.writeAll(response.body!!.source())
            }
        } catch (e: Exception) {
            file?.delete()
        } finally {
            response.close()
        }
    }
}
