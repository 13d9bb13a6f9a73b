/*
 * Scene that reports renames to its parent BaseNetworkEx and exposes a LiveData, created on first
 * request, that the network's call to onSceneRemoved moves from false to true.
 */
package buzz.getcoco.iot.android;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import buzz.getcoco.iot.Network;
import buzz.getcoco.iot.Scene;

/**
 * Android specific implementation of the {@link buzz.getcoco.iot.Scene} base class.
 */
public class SceneEx extends Scene {
    /**
     * Null until getSceneRemovalObservable is first called; transient, so it is not serialized
     * with the scene.
     */
    private transient MutableLiveData<Boolean> sceneRemovalObservable;

    protected SceneEx(int id, Network parent) {
        super(id, parent);
    }

    @Override
    protected void internalSetName(String name) {
        super.internalSetName(name);
        ((BaseNetworkEx<?, ?, ?, ?>) getParent()).onSceneNameUpdated(this);
    }

    /**
     * Called by the network, once this scene is removed from it.
     */
    protected void onSceneRemoved() {
        FactoryUtility.postValue(sceneRemovalObservable, true);
    }

    /**
     * Creates the LiveData once and hands back the same instance on later calls, so all observers
     * share one stream.
     */
    public LiveData<Boolean> getSceneRemovalObservable() {
        if (null != sceneRemovalObservable) {
            return sceneRemovalObservable;
        }
        // Starts false. It only ever becomes true, when the scene is removed.
        return sceneRemovalObservable = FactoryUtility.createLiveData(false);
    }
}
