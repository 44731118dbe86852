package com.renbevia.network.network.socket;

/**
 * The answer to one swarm request: the command's data, the server's rejection of the request, or
 * the backend's failure to run it. Each runs on the socket's thread.
 */
public abstract class OnEventListener<R, E, B> {

    public void publishEvent(R response) {
    }

    public void onSwarmError(E error) {
    }

    public void onBackendError(B error) {
    }
}
