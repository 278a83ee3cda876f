/*
 * Shows the enterprises of one league as a checkable list and passes row taps on to the shared
 * view model. newInstance packs the league id, the parent's checked flag, the multi-select flag
 * and a copy of the enterprise list into the arguments. onCreate unpacks them into the fields, and
 * onViewCreated turns them into rows with EcoItemBuilder and binds those rows through
 * LeagueEnterpriseAdapter. A row's checked state is not stored on the bean; it lives in the
 * partner manager's tag selection for this league. Every change to the view model's tag data
 * redraws the whole list, so each row reads that state again.
 */
package com.galvonex.ecosystem.ui.one.league;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvenix.android.util.LoadingDialogHelper;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.galvonex.biz.ecosystem.R;
import com.galvonex.ecosystem.data.LeagueEnterpriseBean;
import com.galvonex.ecosystem.helper.EcoItemBuilder;
import com.galvonex.ecosystem.model.EcoSysViewModel;
import com.galvonex.ecosystem.ui.common.AbsSpaceItemView;
import com.galvonex.ecosystem.ui.common.ItemCheckListener;
import com.galvonex.ecosystem.ui.main.EcoTagData;

import java.util.ArrayList;
import java.util.List;

public class EcoLeagueOneFragment extends Fragment {
    private static final String TAG = EcoLeagueOneFragment.class.getSimpleName();
    private static final String ARG_LEAGUE_ID = "leagueId";
    private static final String ARG_CHECKED = "checked";
    private static final String ARG_IS_MULTI = "isMulti";
    private static final String ARG_ENTERPRISES = "enterpriseBeans";
    /**
     * Key for two things: the partner manager's tag selection for this league, and the league id
     * sent with each enterprise selection.
     */
    private String leagueId;
    /**
     * Passed unchanged to the row delegate through the adapter.
     */
    private boolean isMulti;
    private boolean checked;//父级是否已勾选
    /**
     * The list EcoItemBuilder turns into rows; after onCreate it holds the list that was stored in
     * the arguments.
     */
    private List<LeagueEnterpriseBean> enterpriseBeans;
    /**
     * Set in onViewCreated and kept in a field because the row listener calls it later, when a row
     * is tapped.
     */
    private EcoSysViewModel viewModel;

    /**
     * Values go into the arguments, which a recreated fragment gets back; onCreate puts them into
     * the fields through the setters before onViewCreated reads them.
     */
    public static EcoLeagueOneFragment newInstance(String leagueId, boolean checked, boolean isMulti, List<LeagueEnterpriseBean> enterpriseBeans) {
        EcoLeagueOneFragment f = new EcoLeagueOneFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LEAGUE_ID, leagueId);
        args.putBoolean(ARG_CHECKED, checked);
        args.putBoolean(ARG_IS_MULTI, isMulti);
        // The list is copied into an ArrayList so the bundle holds a Serializable value. A null
        // list throws NullPointerException here.
        args.putSerializable(ARG_ENTERPRISES, new ArrayList<>(enterpriseBeans));
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when no arguments were set, so the plain
        // constructor alone is not enough to build this fragment.
        Bundle args = requireArguments();
        setLeagueId(args.getString(ARG_LEAGUE_ID));
        setChecked(args.getBoolean(ARG_CHECKED));
        setMulti(args.getBoolean(ARG_IS_MULTI));
        // Unchecked cast; the stored value is the ArrayList written by newInstance.
        setEnterpriseBeans((List<LeagueEnterpriseBean>) args.getSerializable(ARG_ENTERPRISES));
    }

    public void setMulti(boolean multi) {
        isMulti = multi;
    }

    public void setLeagueId(String leagueId) {
        this.leagueId = leagueId;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setEnterpriseBeans(List<LeagueEnterpriseBean> enterpriseBeans) {
        this.enterpriseBeans = enterpriseBeans;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.eco_fm_child, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "onViewCreated: ");
        // Looked up from the activity rather than from the fragment.
        viewModel = EcoSysViewModel.getInstance(getActivity());
        List<AbsSpaceItemView> list = EcoItemBuilder.buildLeagueItems(leagueId, enterpriseBeans);
        // The last argument is this league's tag selection from the partner manager; the delegate
        // both reads checked state from it and writes changes to it.
        final LeagueEnterpriseAdapter adapter = new LeagueEnterpriseAdapter(getActivity(),
                list, checked, isMulti, new ItemCheckListener<LeagueEnterpriseBean>() {
            @Override
            public void onItemSelected(int position, LeagueEnterpriseBean item, boolean isSelected) {
                // The tap path: shows the loading dialog, then asks the view model to select this
                // enterprise within the league.
                onEnterpriseSelected(position, item, isSelected);
            }

            @Override
            public void onItemChanged(int position, LeagueEnterpriseBean item, boolean checked) {
                // The delegate has already added the item's tag to the selection, or removed it,
                // before this callback arrives.
                onEnterpriseDeselected(position, item, checked);
            }


            public void onEnterpriseSelected(int position, LeagueEnterpriseBean item, boolean isSelected) {
                // Shown with an empty message just before the view-model request.
                LoadingDialogHelper.getInstance().showLoading(getActivity(), "");
                viewModel.selectEnterprise(leagueId, item.getId(), null, item.getName(), isSelected, true);
            }

            public void onEnterpriseDeselected(int position, LeagueEnterpriseBean item, boolean isSelected) {

            }
        },viewModel.getPartnerManager().getLeagueTagSelection(leagueId));
        RecyclerView recyclerView = view.findViewById(R.id.eco_fm_child_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Every row gets a divider, inset by eco_dp_50 on the left and eco_dp_0 on the right,
        // because no visibility provider is set.
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                // 增加左间距和右间距
                .marginResId(R.dimen.eco_dp_50, R.dimen.eco_dp_0)
                        .sizeResId(R.dimen.eco_dp_05)

                        .colorResId(R.color.dividing_line)
                        .build()
        );
        recyclerView.setAdapter(adapter);

        // Tied to the view lifecycle, so the observer goes away with the view and a new one comes
        // with the next view. Any tag change redraws all rows, and each row reads its checked
        // state from the selection again.
        viewModel.getTagLiveData().observe(getViewLifecycleOwner(), new Observer<EcoTagData>() {
            @Override
            public void onChanged(@Nullable EcoTagData ecoTagData) {
                adapter.notifyDataSetChanged();
            }
        });
    }



}
