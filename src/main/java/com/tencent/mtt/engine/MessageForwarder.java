/*
 * Receives each callback dispatched through EngineManager and always makes it the file picker's
 * listener; the picker with its type selector is opened only while EngineManager.forwardActions is
 * true.
 */
package com.tencent.mtt.engine;

class MessageForwarder extends StringCallbackHolder {
    final EngineManager engine;

    MessageForwarder(EngineManager engine) {
        this.engine = engine;
    }

    @Override
    public void applyCallback(StringCallback action) {
        AppEngine.getInstance().getFilePicker().setListener(action);
        // The flag is read on every call, so setForwardActions affects the next callback.
        if (engine.forwardActions) {
            AppEngine.getInstance().getFilePicker().showWithTypeSelector(action);
        }
    }
}
