/*
 * Remote-service stub that forwards calls to the push service: notifyHeartbeat requests a
 * heartbeat, and sendData stores the given bytes as the service's guid and returns true.
 */
package com.tencent.mtt.engine.push.pushchannel;

////// push service callback
class PushServiceCallback extends RemoteServiceStub{
	final PushRemoteService service;
	PushServiceCallback(PushRemoteService service) {
		this.service = service;
	}

    @Override
    public void notifyHeartbeat() {
        service.requestHeartbeat();
    }

    @Override
    public boolean isConnected() {
        service.requestShutdown();
    	return false;
    }

    @Override
    public boolean sendData(byte[] data) {
        service.guid = data;

        return true;
    }
}
