/*
 * Backs a screen that edits an organization's hide and visit settings. querySecretInfo and
 * loadGroupId send asynchronous requests through the shared NetworkClient and push the results
 * into the SonDeptView. saveSecretInfo sends the edited settings and, on success, closes the
 * hosting activity with RESULT_OK. The other methods are pure helpers: they turn PersonDetail
 * lists into PersonItem lists and flatten PersonItem lists into id lists or comma-joined strings
 * for the request fields. setView must be called before a query or group-id callback fires,
 * because those callbacks read the view field it sets.
 */
package com.melvenix.android.ui.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melvenix.android.ui.contract.SonDeptView;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.domain.GroupIdInfo;
import com.galvonex.model.PersonItem;
import com.galvonex.model.SecretInfo;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.GetGroupIdRequest;
import com.galvonex.request.GetSecretInfoRequest;
import com.galvonex.request.SaveSecretInfoRequest;

import java.util.ArrayList;
import java.util.List;

public class AddSonDeptPresenter implements AddSonDeptContract {
    private Context context;
    private Activity activity;
    private SonDeptView view;

    public AddSonDeptPresenter(Context context) {
        this.context = context;
        // The cast throws ClassCastException for a context that is not an Activity; the activity
        // is needed to set a result and finish after a save.
        this.activity = (Activity) context;
    }

    @Override
    public void setView(SonDeptView view) {
        this.view=view;
    }

    @Override
    public void start() {

    }

    @Override
    public void querySecretInfo(String eid, String orgId) {
        // Both ids are required; if either is empty, nothing is sent and the view keeps its
        // current settings.
        if(StringUtils.isEmpty(eid)||StringUtils.isEmpty(orgId)){
            return;
        }
        GetSecretInfoRequest request=new GetSecretInfoRequest(new Response.Listener<SecretInfo>(){

            @Override
            protected void onSuccess(SecretInfo data) {
                handleSecretInfo(data);
            }

            private void handleSecretInfo(SecretInfo data){
                // A null body is ignored and the view is left unchanged, whereas a network failure
                // shows the server's error message as a toast.
                if(data!=null){
                    view.setHideSettings(data.hidetype,data.hidePerson);
                    view.setVisitSettings(data.visitype,data.visiPerson);
                    view.setSecretSettings(data.isSecret,data.msgNew,data.isFeeStart);
                }
            }

            @Override
            protected void onFail(NetworkException exception) {
                ToastUtils.showToast(context,exception.getErrorMessage());
            }
        });
        request.setEid(eid);
        request.setOrgId(orgId);
        NetworkClient.getInstance().enqueue(request);
    }

    @Override
    public ArrayList<String> getPersonIds(List<PersonItem> persons) {
        // Returns null, not an empty list, for null or empty input, so callers must null-check;
        // joinPersonIds returns an empty string in that case instead.
        if(persons==null||persons.size()<=0){
            return null;
        }
        ArrayList<String> personIds=new ArrayList<>();
        for(int i=0;i<persons.size();i++){
            personIds.add(persons.get(i).getPersonId());
        }
        return personIds;
    }

    @Override
    public String joinPersonNames(List<PersonItem> persons) {
        if(persons==null){
            return "";
        }
        StringBuilder sb=new StringBuilder();
        for(int i=0;i<persons.size();i++){
            // Entries with an empty name are skipped; a comma is appended after each kept name
            // unless it is the list's last element.
            if(!StringUtils.isEmpty(persons.get(i).getName())){
                sb.append(persons.get(i).getName());
                if(i!=persons.size()-1){
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    @Override
    public String joinPersonIds(List<PersonItem> persons) {
        if(persons==null){
            return "";
        }
        StringBuilder sb=new StringBuilder();
        for(int i=0;i<persons.size();i++){
            // Ids are appended without filtering: ids a, b and c give "a,b,c", and a single item
            // gives just its id.
            sb.append(persons.get(i).getPersonId());
            if(i!=persons.size()-1){
                sb.append(",");
            }
        }
        return sb.toString();
    }

    @Override
    public void saveSecretInfo(String eid, String orgId, String orgName, String userId, String hidetype,
                               String hiddenPersons, String visitype, String visiPersons) {
        // Only orgId is checked; eid and every other field are sent as given, even when empty.
        if(StringUtils.isEmpty(orgId)){
            return;
        }
        SaveSecretInfoRequest request=new SaveSecretInfoRequest(new Response.Listener<Void>(){

            @Override
            protected void onSuccess(Void data) {
                Intent intent=new Intent();
                // The caller that started this screen for a result receives RESULT_OK with an
                // empty intent; finish then closes the screen.
                activity.setResult(Activity.RESULT_OK,intent);
                activity.finish();
            }

            @Override
            protected void onFail(NetworkException exception) {
                ToastUtils.showToast(context,exception.getErrorMessage());
            }
        });
        request.setAdminUserId(userId);
        request.setEid(eid);
        request.setHidePerson(hiddenPersons);
        request.setOrgId(orgId);
        request.setOrgName(orgName);
        request.setVisitype(visitype);
        request.setHidetype(hidetype);
        request.setVisiPerson(visiPersons);
        NetworkClient.getInstance().enqueue(request);
    }

    @Override
    public void loadGroupId(String orgId) {
        if(StringUtils.isEmpty(orgId)){
            return;
        }
        GetGroupIdRequest request=new GetGroupIdRequest(new Response.Listener<GroupIdInfo>() {

            @Override
            protected void onSuccess(GroupIdInfo data) {
                handleGroupId(data);
            }

            private void handleGroupId(GroupIdInfo data){
                // Each outcome calls setGroupId once: with the real id when present, otherwise
                // with an empty string, and also with an empty string on network failure, so the
                // view always gets an answer.
                if(data!=null){
                    if(!StringUtils.isEmpty(data.getGroupId())){
                        view.setGroupId(data.getGroupId());
                    }else{
                        view.setGroupId("");
                    }
                }else{
                    view.setGroupId("");
                }
            }

            @Override
            protected void onFail(NetworkException exception) {
                view.setGroupId("");
            }
        });
        request.setOrgId(orgId);
        NetworkClient.getInstance().enqueue(request);
    }

    @Override
    public List<PersonItem> toPersonItems(List<PersonDetail> personDetails) {
        // Always returns a non-null list, which is empty for null or empty input.
        List<PersonItem> list=new ArrayList<>();
        if(personDetails!=null&&personDetails.size()>0){
            PersonItem item;
            for(int i=0;i<personDetails.size();i++){
                item=new PersonItem();
                // Uses the default phone as the name when the name is empty, and turns an empty
                // photo URL into an empty string.
                item.setName(StringUtils.isEmpty(personDetails.get(i).name)?personDetails.get(i).defaultPhone:personDetails.get(i).name);
                item.setPersonId(personDetails.get(i).id);
                item.setPhotoUrl(StringUtils.isEmpty(personDetails.get(i).photoUrl)?"":personDetails.get(i).photoUrl);
                list.add(item);
            }
        }
        return list;
    }
}
