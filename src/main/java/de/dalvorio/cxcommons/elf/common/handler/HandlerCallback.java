package de.dalvorio.cxcommons.elf.common.handler;

/**
 * Callback which is executed by an ELF handler once the handled messages were
 * shown to the user.
 */
public interface HandlerCallback {

    /**
     * Called when the handler has finished.
     * 
     * @param results
     *            The results of the user interaction, {@code null} if the
     *            handler has none.
     */
    void handlerFinished(Object[] results);
}
