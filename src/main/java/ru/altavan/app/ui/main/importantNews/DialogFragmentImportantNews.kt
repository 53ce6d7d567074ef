/*
 * Shows one ImportantNews item as a full-screen dialog. newInstance stores the news as JSON in the
 * fragment arguments. onViewCreated parses it back and hands it to the Moxy-injected presenter.
 * The view callback showNews fills the text, the image and an optional action button. It uses
 * addBigTag to enlarge the paragraphs that have the largest inline font size. The close button and
 * the action button both dismiss the dialog.
 */
package ru.altavan.app.ui.main.importantNews

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson

import moxy.presenter.InjectPresenter

import ru.altavan.app.GlideApp
import ru.altavan.app.R
import ru.altavan.app.data.api.model.ImportantNews
import ru.altavan.app.ui.base.BaseDialogFragment
import ru.altavan.app.ui.main.reportProblem.ReportProblemActivity

class DialogFragmentImportantNews: BaseDialogFragment(), ImportantNewsView {

    @InjectPresenter
    lateinit var presenter: ImportantNewsPresenter

    companion object {
        private const val EXTRA_NEWS_DATA_JSON = "extra_news_data_json"

        /**
         * Gson turns the news into a JSON string so it can travel in a Bundle. Fragment arguments
         * survive re-creation of the fragment, which a constructor parameter would not.
         */
        fun newInstance(importantNews: ImportantNews): DialogFragmentImportantNews {
            val dialogFragmentIImportantNews = DialogFragmentImportantNews()
            val bundle = Bundle()
            val json = Gson().toJson(importantNews)
            bundle.putString(EXTRA_NEWS_DATA_JSON, json)
            dialogFragmentIImportantNews.arguments = bundle
            return dialogFragmentIImportantNews
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_important_news, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val gson = Gson()
        // This requires arguments set by newInstance: the !! throws if the fragment was created
        // without any arguments. The parsed object is passed to the presenter before the close
        // button is wired.
        val importantNewsJson = arguments!!.getString(EXTRA_NEWS_DATA_JSON)
        val importantNews = gson.fromJson(importantNewsJson, ImportantNews::class.java)
        presenter.onAttach(importantNews)

        val closeButton = requireView().findViewById<Button>(R.id.closeButton)
        closeButton.setOnClickListener{
            dismiss()
        }
    }

    override fun onResume() {
        // The window attributes are fetched, widened to match the parent in both directions and
        // written back, because only the assignment applies them to the window. If there is no
        // dialog or window, the safe calls change nothing. This runs on every resume.
        val params: WindowManager.LayoutParams? = dialog?.window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes = params
        super.onResume()
    }

    override fun showNews(news: ImportantNews) {
        // Only the "rescue" action shows the extra button, labelled with common_attach. Tapping it
        // opens ReportProblemActivity with rescue_news set to true and then closes this dialog.
        // Any other action, null included, hides the button.
        when(news.action){
            "rescue"->{
                val moreButton = requireView().findViewById<Button>(R.id.moreButton)
                moreButton.visibility = View.VISIBLE
                moreButton.text = getString(R.string.common_attach)
                requireView().findViewById<Button>(R.id.moreButton).setOnClickListener {
                    val intent = Intent(context, ReportProblemActivity::class.java)
                    intent.putExtra("rescue_news", true)
                    startActivity(intent)
                    dismiss()
                }
            }
            else->{
                requireView().findViewById<Button>(R.id.moreButton).visibility = View.GONE
            }
        }
        // The content is treated as HTML. addBigTag returns it unchanged unless some paragraph has
        // an inline font size. Flag 0 is the legacy HTML mode of HtmlCompat.
        var bigTagText = addBigTag(news.content)
        requireView().findViewById<TextView>(R.id.newsText).text =  HtmlCompat.fromHtml(bigTagText, 0)

        // Glide loads the image as a Bitmap tied to this fragment's lifecycle and sets it on
        // newsImage when it is ready. Only onResourceReady is overridden, so nothing is shown if
        // the load fails.
        GlideApp.with(this)
            .asBitmap()
            .load(news.imgUrl)
            .into(object : SimpleTarget<Bitmap?>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                    requireView().findViewById<ImageView>(R.id.newsImage).setImageBitmap(resource)
                }
            })
    }

    // Wraps the paragraphs with the largest inline font size in <big> tags
    private fun addBigTag(text: String):String{
        // Splitting on closing paragraph tags gives one part per paragraph plus whatever follows
        // the last one. Example: "<p style=\"font-size:14px;\">A</p><p
        // style=\"font-size:22px;\">B</p>" yields two paragraph parts and an empty tail.
        val parts = text.split("</p>")
        val textSizes = mutableListOf<Int>()
        for (part in parts){
            val fontSizeRegEx = Regex("font-size:\\d{1,2}px;")
            val matchResult = fontSizeRegEx.find(part)
            // Takes the digits from the first font-size declaration in the part. A part without
            // one, or with a size of three or more digits, counts as 0. In the example the sizes
            // are 14, 22 and 0.
            val size = """\d{1,2}""".toRegex().find(matchResult?.value ?: "")?.value ?: ""
            textSizes.add(size.toIntOrNull() ?: 0)
        }
        var biggestPartText = ""
        if((textSizes.maxOrNull() ?: 0) > 0){
            // The minimum is taken over non-blank parts only, so the empty tail's 0 is ignored. In
            // the example the minimum is 14, and 22 - 14 = 8 is at least 6, so two <big> levels
            // are used. A smaller gap uses one level.
            val minSize = textSizes.filterIndexed { i, _ -> parts[i].isNotBlank() }.minOrNull() ?: 0
            val biggerTagOne =
                if((textSizes.maxOrNull() ?: 0) - minSize >= 6) "<big><big>" else  "<big>"
            val biggerTagTwo =
                if((textSizes.maxOrNull() ?: 0) - minSize >= 6) "</big></big>" else  "</big>"
            // Rebuilds the text, putting back the "</p>" that split removed. Every part whose size
            // equals the maximum is wrapped, ties included. In the example, part B becomes
            // <big><big>…B</p></big></big>.
            for (i in parts.indices){
                if(textSizes[i] == textSizes.maxOrNull() ?: 0)
                    biggestPartText += biggerTagOne + parts[i] + "</p>"+ biggerTagTwo
                else
                    biggestPartText += parts[i] + "</p>"
            }
            return biggestPartText
        }else
            return text
    }

    override fun showLocationError() {
    }

    override fun showBluetoothProgress(need: Boolean) {
    }

}
