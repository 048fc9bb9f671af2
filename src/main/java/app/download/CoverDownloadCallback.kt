package app.download

import id.weldelin.kbk1011261.utilities.CoverDownloader

import okio.buffer
import okio.sink

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class CoverDownloadCallback(@JvmField val downloader: CoverDownloader) : Callback {
    override fun onFailure(call: Call, e: IOException) {
    }

    /**
     * Only a successful response with a body reaches coverFile; errors while writing are
     * swallowed, so the caller gets no signal.
     */
    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful || response.body == null) {
            return
        }

        try {
            downloader.coverFile.sink().buffer().also {
                it.writeAll(response.body!!.source())
                it.close()
            }
        } catch (e: Exception) {
        }
    }
}
