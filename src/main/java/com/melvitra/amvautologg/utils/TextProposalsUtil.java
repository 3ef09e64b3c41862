package com.melvitra.amvautologg.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class offers fixed and editable text proposals for the business trip dialog.
 */
public final class TextProposalsUtil {

    private static final String NAME_PARTNER = "set partner";
    private static final String NAME_PURPOSE = "set purpose";

    private static final String WORKING_TRIP = "Arbeitsweg";

    /**
     * Fixed partner proposals, which should always be listed first
     */
    private static final List<String> FIXED_PARTNER_PROPOSALS =
            new ImmutableList.Builder<String>()
                    .add(WORKING_TRIP)
                    .build();

    /**
     * Fixed purpose proposals, which should always be listed first
     */
    private static final List<String> FIXED_PURPOSE_PROPOSALS =
            new ImmutableList.Builder<String>()
                    .add(WORKING_TRIP)
                    .build();

    /**
     * Check whether the partner text proposal is fixed or editable
     *
     * @param text partner text proposal
     * @return true -> fixed; false -> editable;
     */
    public static boolean isFixedPartnerProposal(String text) {
        return FIXED_PARTNER_PROPOSALS.contains(text);
    }

    /**
     * Check whether the purpose text proposal is fixed or editable
     *
     * @param text purpose text proposal
     * @return true -> fixed; false -> editable;
     */
    public static boolean isFixedPurposeProposal(String text) {
        return FIXED_PURPOSE_PROPOSALS.contains(text);
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns the stored partners sorted alphabetically. Return only the fixed partners, if there are no editable partners.
     *
     * @param context provides a way to get shared preferences
     * @return partners sorted alphabetically
     */
    public static List<String> getPartnerList(Context context) {
        Set<String> set = getSharedPreferences(context)
                .getStringSet(NAME_PARTNER, Collections.emptySet());

        return sortAndAddAtBeginning(Sets.newHashSet(set), FIXED_PARTNER_PROPOSALS);

    }

    /**
     * Add a partner to the saved types. If the partner exists, nothing changes.
     *
     * @param context provides a way to get shared preferences
     * @param partner name of a partner which should be saved
     */
    public static void addPartner(Context context, String partner) {
        List<String> list = getPartnerList(context);
        list.add(partner);

        Set<String> set = new HashSet<>(list);

        getSharedPreferences(context)
                .edit()
                .putStringSet(NAME_PARTNER, set)
                .apply();
    }

    /**
     * Remove a partner from the saved types. If the partner doesn't exist, nothing changes.
     *
     * @param context provides a way to get shared preferences
     * @param partner name of a partner which should be removed
     * @return the remaining partners
     */
    public static List<String> removePartner(Context context, String partner) {
        List<String> list = getPartnerList(context);
        list.remove(partner);

        Set<String> set = new HashSet<>(list);

        getSharedPreferences(context)
                .edit()
                .putStringSet(NAME_PARTNER, set)
                .apply();

        return list;
    }

    /**
     * Returns the stored purposes sorted alphabetically. Return only the fixed purposes, if there are no editable purposes.
     *
     * @param context provides a way to get shared preferences
     * @return purposes sorted alphabetically
     */
    public static List<String> getPurposeList(Context context) {
        Set<String> set = getSharedPreferences(context)
                .getStringSet(NAME_PURPOSE, Collections.emptySet());

        return sortAndAddAtBeginning(new HashSet<>(set), FIXED_PURPOSE_PROPOSALS);

    }

    /**
     * Add a purpose to the saved types. If the purpose exists, nothing changes.
     *
     * @param context provides a way to get shared preferences
     * @param purpose name of a purpose which should be saved
     */
    public static void addPurpose(Context context, String purpose) {
        List<String> list = getPurposeList(context);
        list.add(purpose);

        Set<String> set = new HashSet<>(list);

        getSharedPreferences(context)
                .edit()
                .putStringSet(NAME_PURPOSE, set)
                .apply();
    }

    /**
     * Remove a purpose from the saved types. If the purpose doesn't exist, nothing changes.
     *
     * @param context provides a way to get shared preferences
     * @param purpose name of a purpose which should be removed
     * @return the remaining purposes
     */
    public static List<String> removePurpose(Context context, String purpose) {
        List<String> list = getPurposeList(context);
        list.remove(purpose);

        Set<String> set = new HashSet<>(list);

        getSharedPreferences(context)
                .edit()
                .putStringSet(NAME_PURPOSE, set)
                .apply();

        return list;
    }

    private static List<String> sortAndAddAtBeginning(Set<String> elements, Collection<String> itemsToAddAtBeginning) {

        elements.removeAll(itemsToAddAtBeginning); // needed to avoid duplicate fixed partners/purposes

        List<String> tmpList = Lists.newArrayList(elements);
        Collections.sort(tmpList);
        tmpList.addAll(0, itemsToAddAtBeginning);

        return tmpList;
    }
}
