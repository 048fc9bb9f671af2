package app.download

import id.weldelin.kbk1011261.utilities.CoverDownloader

import fileio.FileIo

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
            FileIo.bufferSink(FileIo.openSink(downloader.coverFile)).also {
                it.writeAllFrom(response.body!!.source())
                it.close()
            }
        } catch (e: Exception) {
        }
    }
}
