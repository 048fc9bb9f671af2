package app.download

import id.weldelin.kbk1011261.utilities.BatchDownloader

import fileio.FileIo

import java.io.File
import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class FileDownloadCallback(downloader: BatchDownloader, @JvmField val file: File) : Callback {
    override fun onFailure(call: Call, e: IOException) {
    }

    /**
     * Only a successful response with a body is written to file; any other response, or an
     * exception while writing, is dropped without a report.
     */
    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful || response.body == null)
            return
        try {
            val file = file
            FileIo.bufferSink(FileIo.openSink(file)).also {
                it.writeAllFrom(response.body!!.source())
                it.close()
            }
        } catch (e: Exception) {
        }
    }
}
