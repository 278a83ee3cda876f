// Stand-in for DRouter's ServiceLoader: returns the services registered for a class.
package com.didi.drouter.service;

import com.didi.drouter.api.DRouter;

import java.util.ArrayList;
import java.util.List;

public class ServiceLoader<T> {

    private final Class<T> serviceClass;

    public ServiceLoader(Class<T> serviceClass) {
        this.serviceClass = serviceClass;
    }

    /**
     * The params are ignored in this stub; DRouter passes them to the service's constructor.
     */
    public T getService(Object... params) {
        List<T> all = getAllService();
        return all.isEmpty() ? null : all.get(0);
    }

    public List<T> getAllService() {
        List<T> result = new ArrayList<>();
        for (Object service : DRouter.findServices(serviceClass)) {
            result.add(serviceClass.cast(service));
        }
        return result;
    }
}
