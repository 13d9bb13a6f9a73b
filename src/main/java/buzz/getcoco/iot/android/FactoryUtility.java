/*
 * Small LiveData helpers: post only when an observable exists, create one seeded with a value, and
 * drop one that has no observers.
 */
package buzz.getcoco.iot.android;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class FactoryUtility {

    public static <T> void postValue(MutableLiveData<T> observable, T value) {
        if (null == observable) {
            return;
        }
        observable.postValue(value);
    }

    public static <T> MutableLiveData<T> createLiveData(T defaultValue) {
        return new MutableLiveData<>(defaultValue);
    }

    public static <T, U extends LiveData<T>> U nullIfEmpty(U observable) {
        // Returning null lets the caller clear its field, so the getter recreates the observable
        // later.
        if (null != observable && observable.hasObservers()) {
            return observable;
        }
        return null;
    }
}
