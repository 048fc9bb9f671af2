/*
 * Holds the LocalReader for code that takes a SpeechOwner; it declares no methods of its own.
 */
package app.listeners;

import app.dialog.SpeechOwner;
import id.weldelin.kbk1011261.main.LocalReader;

public class LocalReaderSpeechOwner implements SpeechOwner
    {
        public final LocalReader reader;

        public LocalReaderSpeechOwner(LocalReader outer) { reader = outer; }
    }
