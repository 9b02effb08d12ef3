/*
 * Shows a list of third-party libraries and, when one is tapped, its license in a dialog. On
 * creation, a metadata raw resource is parsed off the main thread into Library entries and merged
 * with built-in entries. The merged list then feeds a RecyclerView adapter. Each parsed entry
 * holds a byte offset and length into a second raw resource, and that text is read only when the
 * entry is clicked. License text that is a valid URL appears as a link that opens a browser; any
 * other text is shown as plain text.
 */
package jp.seltarel.zenterex.kotlin.activity.setting

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.extension.getAppGlobalApplication2
import app.ui.extension.inflateBinding
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.databinding.LicenseInfoBinding
import jp.seltarel.zenterex.databinding.ViewHolderLicenseBinding
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomAlertDialog
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomAlertDialog.DialogData
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.ButtonRowItem
import jp.seltarel.zenterex.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okio.buffer
import okio.source

class LicensesInfoActivity : BaseActivity() {

    private lateinit var binding: LicenseInfoBinding
    /**
     * Runs on the main thread and is cancelled in onDestroy, so pending loading stops with the
     * activity.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Parsed metadata entries whose name contains any of these strings are dropped.
     */
    private val excludedGroups:List<String> = listOf("project.groupId")
    /**
     * These entries carry their license directly, so no raw-file lookup is done for them. They are
     * placed first, so they win over a parsed entry with the same name.
     */
    private val libraries:List<Library> = listOf(
        Library("", license = "http://www.apache.org/licenses/LICENSE-2.0"),
        Library("overscroll-decor", license = getAppGlobalApplication2().getString(R.string.overscroll_decor_license)),
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = LicenseInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        try {
            scope.launch {
                // Parsing runs on the IO dispatcher, then execution resumes on Main before the
                // adapter is set.
                val libraries = withContext(Dispatchers.IO){ readLibraryMetadata(this@LicensesInfoActivity)}

                setLibraries(libraries) { library ->
                    val license = library.license ?: readLicenseText(this@LicensesInfoActivity, library)
                    showLicenseDialog(library.name, license)
                }
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    /**
     * offset and length are byte positions into the licenses raw resource and are used only when
     * license is null.
     */
    data class Library(
        val name: String,
        val offset: Int = 0,
        val length: Int = 0,
        val license: String? = null,
    )

    private fun readLibraryMetadata(context: Context): List<Library> {
        return context.resources.openRawResource(R.raw.third_party_license_metadata).source().buffer().use {
            val list: MutableList<Library> = ArrayList(libraries)
            while (true) {
                val line = it.readUtf8Line() ?: break
                // A line such as "120,45 some-lib" gives offset 120, length 45 and name
                // "some-lib". A line with no space, or with non-numeric offsets, throws here.
                val (meta, name) = line.split(' ', limit = 2)
                val (offset, length) = meta.split(',').map { it.toInt() }
                if (excludedGroups.none { name.contains(it) })
                    list += Library(name, offset, length)
            }

            // distinctBy keeps the first entry for each name, then entries are sorted
            // alphabetically by name.
            list.asSequence().distinctBy { it.name }.sortedBy { it.name }.toList()
        }
    }

    private fun readLicenseText(context: Context, library: Library): String {
        return context.resources.openRawResource(R.raw.third_party_licenses).source().buffer().use {
            // Skips to the entry's start, then decodes exactly length bytes as UTF-8.
            it.skip(library.offset.toLong())
            it.readUtf8(library.length.toLong())
        }
    }

    class LibraryViewHolder(
        viewGroup: ViewGroup,
        private val onClick: (Library) -> Unit,
        private val binding: ViewHolderLicenseBinding =
            viewGroup.inflateBinding(ViewHolderLicenseBinding::inflate)
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(library: Library) {
            binding.title.text = library.name
            binding.root.setOnSafeClickListener {
                onClick(library)
            }
        }
    }

    private fun openUrl(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                // NEW_TASK plus BROWSABLE asks for a browser-capable activity. Any failure to
                // start it is only logged.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addCategory(Intent.CATEGORY_BROWSABLE)
                data = Uri.parse(url)
            }
            startActivity(intent)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun showLicenseDialog(title: String, text: String) {
        val data = DialogData(title = title, footerButtonType = ButtonRowItem.ButtonType.CLOSE)

        // A URL becomes a tappable link that opens it; any other text goes in the body.
        if (URLUtil.isValidUrl(text)) {
            data.linkText = DialogData.LinkText(text, clickListener = Runnable { openUrl(text) })
        } else {
            data.belowText = text
        }

        CustomAlertDialog(this, data).show()
    }

    private fun setLibraries(libraries: List<Library>, onClick: (Library) -> Unit) {
        // Each call installs a new adapter over the given list, and every holder gets the same
        // click callback.
        binding.recyclerView.adapter = object : RecyclerView.Adapter<LibraryViewHolder>(){

            override fun getItemCount():Int = libraries.size

            override fun onBindViewHolder(holder: LibraryViewHolder, position: Int) {
                holder.bind(libraries[position])
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LibraryViewHolder {
                return LibraryViewHolder(parent, onClick)
            }
        }
    }
}
