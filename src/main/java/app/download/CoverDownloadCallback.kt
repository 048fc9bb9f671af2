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
     * swallowed, so the caller gets no signal. The file and the response are closed either way.
     */
    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful || response.body == null) {
            response.close()
            return
        }

        try {
            downloader.coverFile.sink().buffer().use {
                it.writeAll(response.body!!.source())
            }
        } catch (e: Exception) {
        } finally {
            response.close()
        }
    }
}
