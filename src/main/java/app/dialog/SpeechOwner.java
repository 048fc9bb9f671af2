package app.dialog;

/** The screen a SpeechDialog stops speech for. */
public interface SpeechOwner {
}
