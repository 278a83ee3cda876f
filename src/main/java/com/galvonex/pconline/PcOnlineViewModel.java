/*
 * Holds the ids to query and exposes PC online status through LiveData. setPersons must be called
 * before loadPcOnlineStatus. The load sends a PcOnlineRequest and publishes either the parsed map
 * or null on failure, so observers have to accept a null value.
 */
package com.galvonex.pconline;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.network.NetworkClient;

import java.util.Map;

import org.json.JSONArray;

public class PcOnlineViewModel extends AndroidViewModel {

    private JSONArray persons;
    private MutableLiveData<Map<String, Boolean>> personsLiveData = new MutableLiveData<>();

    public PcOnlineViewModel(Application application) {
        super(application);
    }

    public void setPersons(JSONArray persons) {
        this.persons = persons;
    }

    public MutableLiveData<Map<String, Boolean>> getPcOnlineLiveData() {
        return personsLiveData;
    }

    public void loadPcOnlineStatus() {
        // Skips the request when there are no ids, so the LiveData keeps whatever value it had
        // before.
        if (persons == null || persons.length() == 0) {
            return;
        }
        PcOnlineRequest request = new PcOnlineRequest(new Response.Listener<Map<String, Boolean>>() {
            @Override
            protected void onSuccess(Map<String, Boolean> personOnlineMap) {
                onPcOnlineLoaded(personOnlineMap);
            }

            protected void onPcOnlineLoaded(Map<String, Boolean> personOnlineMap) {
                // LiveData.setValue must run on the main thread, so this depends on the listener
                // being invoked there.
                personsLiveData.setValue(personOnlineMap);
            }

            @Override
            protected void onFail(NetworkException error) {
                //pc在线状态查询，出错了界面可以忽略逻辑
                personsLiveData.setValue(null);
            }
        });
        // The request gets the current array reference; a later setPersons call does not change a
        // request already built.
        request.setPersons(persons);
        NetworkClient.getInstance().sendRequest(request);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
