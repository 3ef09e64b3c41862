/*
 * Shows a dialog that cannot be cancelled and asks the user to pick a country from the German and
 * Austrian locales plus the device default, each row showing a flag and the country name. Choosing
 * a row or the neutral button writes a country code into the given UserSettings and sends it to
 * the server with the current account's credentials. The locale list and the dialog reference live
 * on the object, so they persist across calls. show must run before the row click handler can
 * dismiss the stored dialog.
 */
package com.melvitra.amvautologg.countryselection

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.widget.TextViewCompat

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melvitra.amvautologg.AutoLoggApplication
import com.melvitra.amvautologg.R
import com.melvitra.amvautologg.interfaces.OnLoadDetailListener
import com.melvitra.amvautologg.network.models.UserSettings

import java.util.Locale

object CountrySelectionDialog {
    const val TAG = "CountrySelectionDialog"
    /**
     * Filled once when the object is initialised, keeping only the runtime's locales whose tag is
     * exactly de-AT or de-DE. show may append to it later, and those additions stay for later
     * calls.
     */
    private val locales = mutableListOf<Locale>().also { list ->
        list.addAll(Locale.getAvailableLocales()
            .filter { it.toLanguageTag() == "de-AT" || it.toLanguageTag() == "de-DE" })
    }
    private const val GERMAN_COUNTRY_CODE = "DE"
    private const val AUSTRIAN_COUNTRY_CODE = "AT"
    /**
     * Assigned at the end of show and read by the row click handler, which can only fire once the
     * dialog is showing.
     */
    private lateinit var dialog: AlertDialog
    /**
     * Code point of the regional indicator for A. Adding a letter's offset from ASCII_A gives that
     * letter's indicator.
     */
    private const val REGIONAL_CODE_A = 0x1F1E6
    private const val ASCII_A = 'A'.code

    @JvmStatic
    fun show(context: Context, userSettings: UserSettings) {
        val myLocale = Locale.getDefault()
        if ((!Locale.getDefault().toLanguageTag()
                .contains(AUSTRIAN_COUNTRY_CODE) || !Locale.getDefault().toLanguageTag()
                .contains(GERMAN_COUNTRY_CODE))
            && !locales.contains(myLocale) && myLocale.country.isNotEmpty()
        ) {
            // Requiring a non-empty country keeps localeToEmoji from reading an empty code, and
            // the contains check prevents a duplicate row.
            locales.add(Locale.getDefault())
        }
        if (locales.size > 1) {
            // default locale first
            locales.sortWith { o1, o2 -> compareValues(o2 == Locale.getDefault(), o1 == Locale.getDefault()) }
        }
        val builder = MaterialAlertDialogBuilder(context)
        builder.setTitle(R.string.initial_country_selection_title)
        builder.setMessage(R.string.initial_country_selection_message)
        val adapter: ArrayAdapter<Locale> = object : ArrayAdapter<Locale>(
            context,
            android.R.layout.select_dialog_item,
            android.R.id.text1,
            locales
        ) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view: View = super.getView(position, convertView, parent)
                val textView: TextView = view.findViewById(android.R.id.text1)
                TextViewCompat.setTextAppearance(
                    textView,
                    android.R.style.TextAppearance_Medium
                )
                // Replaces the adapter's toString text with the flag and the country name in the
                // current display language.
                textView.text = "${localeToEmoji(locales[position])}  ${locales[position].displayCountry}"
                return view
            }

            // maps the two-letter country code onto regional indicator symbols (flag emoji)
            private fun localeToEmoji(locale: Locale): String {
                val country = locale.country
                // Example: for AT, A maps to 0x1F1E6 and T, nineteen letters later, maps to
                // 0x1F1F9, and the pair renders as a flag. A country code shorter than two
                // characters would throw here.
                val firstLetter = Character.codePointAt(country, 0) - ASCII_A + REGIONAL_CODE_A
                val secondLetter = Character.codePointAt(country, 1) - ASCII_A + REGIONAL_CODE_A
                return String(Character.toChars(firstLetter)) + String(
                    Character.toChars(
                        secondLetter
                    )
                )
            }
        }
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.country_selection, null)
        val lvItems: ListView = view.findViewById(R.id.list)
        lvItems.adapter = adapter
        lvItems.choiceMode = ListView.CHOICE_MODE_SINGLE
        lvItems.onItemClickListener =
            OnItemClickListener { _: AdapterView<*>?, _: View?, position: Int, _: Long ->
                updateUserSettings(userSettings, locales[position].country, context)
                dialog.dismiss()
            }
        builder.setView(view)
        builder.setNeutralButton(R.string.country_selection_not_in_list) { _, _ ->
            updateUserSettings(userSettings, "other", context)
        }
        // With cancelling disabled, the user can leave only by picking a row or the neutral
        // button.
        builder.setCancelable(false)
        dialog = builder.show()
    }

    private fun updateUserSettings(
        userSettings: UserSettings,
        countryCode: String,
        context: Context
    ) {
        val auth = AutoLoggApplication.getAccountManager().auth(context)
        // Without auth nothing is saved and userSettings is left unchanged; only an error is
        // logged.
        if (auth == null) {
            Log.e(TAG, "User not authenticated")
            return
        }
        // Mutates the caller's object before the request, so the new country stays set even if
        // saving fails.
        userSettings.country = countryCode
        AutoLoggApplication.api().saveUserSettings(
            auth.userid.toLong(), auth.token, userSettings,
            object : OnLoadDetailListener<UserSettings?> {
                override fun onDetailLoaded(userSettings: UserSettings?) {
                    Log.v(TAG, "[onDetailLoaded]${userSettings!!}")
                }

                override fun onDetailDataLoadError(
                    errorCode: Int,
                    message: String,
                    responseType: Int,
                    throwable: Throwable?
                ) {
                    Log.v(TAG, "[onDataLoadError] errorCode = $errorCode, message = $message")
                    // Failures reach the user only through this long toast.
                    Toast.makeText(context, R.string.settings_save_error_message, Toast.LENGTH_LONG).show()
                }
            })
    }
}
