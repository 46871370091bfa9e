/*
 * Covers document import from start to finish. A PDF or image reaches MainActivity as a VIEW
 * intent or through the file picker, and its pages are listed on the check-images screen. The
 * choose-type screen then lists the programmes currently on offer, and the chosen programme's
 * screen receives the images. Test files are written into the cache's upload folder and served
 * through the app's FileProvider, so the activity gets a content URI with a MIME type. Helpers run
 * in user order: open or pick first, and typeNames last, because it leaves the check screen.
 */
package de.selsano.bonusapp.import_

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import de.selsano.bonusapp.R
import de.selsano.bonusapp.TestApp
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.fragments.baby.BabyBonusFragment
import de.selsano.bonusapp.fragments.fitcash.FitcashOverviewFragment
import de.selsano.bonusapp.fragments.import_.BonusDocumentImportCheckImagesFragment
import de.selsano.bonusapp.fragments.import_.BonusDocumentImportChooseTypeFragment
import de.selsano.bonusapp.fragments.potzblitz.PotzblitzFragment
import de.selsano.bonusapp.fragments.potzblitz.PotzblitzImportImageUploadFragment
import de.selsano.bonusapp.fragments.potzblitz.PotzblitzRedeemFragment
import de.selsano.bonusapp.models.PotzblitzMeasure
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.Calendar
import java.util.GregorianCalendar

/** Job 13: a PDF or image opened from outside, checked, given a programme and uploaded. */
@RunWith(RobolectricTestRunner::class)
class DocumentImportTest {
    @After
    fun settle() = TestApp.settle()

    /**
     * The Robolectric application, used for the cache folder and as the FileProvider's context.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestApp.resetServer()
    }

    /** A file in the cache folder the app's FileProvider serves, so its type is known as from another app. */
    private fun file(name: String, write: (File) -> Unit): Uri {
        // The upload folder may not exist in a fresh cache, so its parents are made before
        // writing.
        val file = File(context.cacheDir, "upload/$name").apply { parentFile!!.mkdirs() }
        write(file)
        // The authority must match the app's provider, and the file must lie in a path it serves;
        // FileProvider throws IllegalArgumentException otherwise.
        return FileProvider.getUriForFile(context, "de.selsano.bonusapp.provider", file)
    }

    /**
     * PDFBox writes a real PDF with the given number of empty A6 pages, so the expected page count
     * is known.
     */
    private fun pdf(name: String, pages: Int) = file(name) { f ->
        PDDocument().use { doc -> repeat(pages) { doc.addPage(PDPage(PDRectangle.A6)) }; doc.save(f) }
    }

    /**
     * A 60 × 80 solid blue PNG, a valid image that becomes one page.
     */
    private fun png(name: String) = file(name) { f ->
        f.outputStream().use { Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Opens the app as another app's "open with" does. */
    private fun openWith(uri: Uri, type: String): MainActivity {
        // setup() takes the activity through create, start and resume with the VIEW intent; the
        // import screen must then appear on its own.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW).setDataAndType(uri, type)).setup().get()
        TestApp.waitFor("the import screen") { TestApp.screen(main) is BonusDocumentImportCheckImagesFragment }
        return main
    }

    /** Answers the file picker the import button opens, as Android does. */
    private fun pick(main: MainActivity, uri: Uri) {
        main.findViewById<Button>(R.id.checkPdfImagesImportButton).performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        // The import button must ask for ACTION_OPEN_DOCUMENT; the file is then handed back with
        // RESULT_OK and the URI as data, the way the system picker does it.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        TestApp.waitFor("the picked file") { true }
    }

    private fun typeNames(main: MainActivity): List<String> {
        // Tapping ready leaves the check screen for the programme choice. The list texts come back
        // in row order, and the tests use a text's index as its child position.
        main.findViewById<Button>(R.id.checkPdfImagesReadyButton).performClick()
        TestApp.waitFor("the programme choice") { TestApp.screen(main) is BonusDocumentImportChooseTypeFragment }
        return TestApp.texts(main.findViewById(R.id.pdfImportChooseTypeList))
    }

    private fun countText(main: MainActivity) = main.findViewById<TextView>(R.id.checkPdfImagesCountDescription).text.toString()

    private fun tap(view: View) { view.performClick(); TestApp.waitFor("the tap") { true } }

    @Test
    fun aPdfOpenedFromOutsideIsCheckedGivenToPotzblitzAndUploaded() {
        val main = openWith(pdf("brief.pdf", 2), "application/pdf")
        val pages = main.findViewById<RecyclerView>(R.id.checkPdfImagesListView)
        // Each PDF page counts as one page, so two pages read "2 Seiten".
        assertEquals("2 Seiten", countText(main))
        pick(main, png("foto.png"))
        // The picked PNG adds one page: both the text and the adapter count become 3.
        assertEquals(listOf("3 Seiten", "3"), listOf(countText(main), "${pages.adapter!!.itemCount}"))
        // Clearing the first row removes one page, so the count goes back to 2.
        tap(pages.getChildAt(0).findViewById(R.id.pdfImageListItemClearButton))
        assertEquals("2 Seiten", countText(main))

        TestApp.signIn(main)
        // The index in the returned names equals the child position in the list, which the next
        // line taps.
        val choice = typeNames(main).indexOf("Potzblitz ${Calendar.getInstance().get(Calendar.YEAR)}")
        tap(main.findViewById<RecyclerView>(R.id.pdfImportChooseTypeList).getChildAt(choice))
        TestApp.waitFor("the Potzblitz form") { TestApp.screen(main) is PotzblitzFragment }

        main.findViewById<EditText>(R.id.potzblitzKVNumber).setText("A123456789")
        // The birth date is chosen in the dialog and confirmed with its positive button, the way a
        // user confirms it.
        tap(main.findViewById(R.id.potzblitzDate))
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(1990, Calendar.MAY, 14) }
            .getButton(DialogInterface.BUTTON_POSITIVE).let(::tap)
        tap(main.findViewById(R.id.potzblitzNextButton))
        TestApp.waitFor("the upload screen") { TestApp.screen(main) is PotzblitzImportImageUploadFragment }

        val upload = TestApp.screen(main) as PotzblitzImportImageUploadFragment
        tap(main.findViewById(R.id.documentImportImageUploadAdjustButton))
        // Format index 2 is A6, as the table in the last test shows. With the orientation left
        // unchanged the page is cropped to 1240 × 1748, upright.
        main.findViewById<Spinner>(R.id.documentTypeFormatSpinner).setSelection(2)
        TestApp.waitFor("the format") { true }
        tap(main.findViewById(R.id.documentFormatAcceptButton))
        assertEquals(1240 to 1748, upload.currentImage!!.let { it.width to it.height })

        tap(main.findViewById(R.id.documentImportImageUploadNextButton))
        // The first Next uploads the current page; the test waits until one image is held.
        TestApp.waitFor("the first page's upload") { upload.images.size == 1 }
        tap(main.findViewById(R.id.documentImportImageUploadNextButton))
        // On the last page, Next brings up the confirmation dialog with "Senden" instead of
        // uploading at once.
        TestApp.waitFor("the confirmation") { TestApp.dialogTexts().contains("Senden") }
        val dialog = ShadowDialog.getLatestDialog()
        // Both radio buttons in the dialog are set before Send.
        tap(dialog.findViewById(R.id.uploadConfirmationDialogConfirmRadioButton))
        tap(dialog.findViewById(R.id.uploadConfirmationDialogDataProtectionYesRadioButton))
        tap(dialog.findViewById(R.id.uploadConfirmationDialogSendButton))
        TestApp.waitFor("the redeem screen") { TestApp.screen(main) is PotzblitzRedeemFragment }
        val measure = TestApp.screen(main)!!.requireArguments().getSerializable("measure") as PotzblitzMeasure
        // Two pages were left after the clear, and each upload yields one id on the measure passed
        // to the redeem screen.
        assertEquals(2, measure.uploadIds.size)
    }

    @Test
    fun theProgrammesOfferedFollowTheDateAndOpenWithTheirYearAndTheImages() {
        // A JPEG file, so the test also covers the image/jpeg path.
        val jpeg = file("scan.jpg") { f -> f.outputStream().use { Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        // Only Calendar.getInstance is stubbed; CALLS_REAL_METHODS keeps every other static call
        // real. The mock applies only inside the use block.
        Mockito.mockStatic(Calendar::class.java, Mockito.CALLS_REAL_METHODS).use { clock ->
            clock.`when`<Calendar> { Calendar.getInstance() }.thenAnswer { GregorianCalendar(2026, Calendar.APRIL, 15) }
            var main = openWith(jpeg, "image/jpeg")
            // On 15 April the previous year's Fitcash and Potzblitz are still offered.
            assertEquals(listOf("Fitcash 2026", "Fitcash 2025", "Potzblitz 2026", "Potzblitz 2025", "Baby Bonus"), typeNames(main))
            // Child 1 is "Fitcash 2025"; that overview receives year 2025 and the single imported
            // image.
            tap(main.findViewById<RecyclerView>(R.id.pdfImportChooseTypeList).getChildAt(1))
            val fitcash = TestApp.screen(main) as FitcashOverviewFragment
            assertEquals(2025, fitcash.requireArguments().getInt("year"))
            assertEquals(1, fitcash.requireArguments().getParcelableArrayList<Bitmap>("images")!!.size)

            clock.`when`<Calendar> { Calendar.getInstance() }.thenAnswer { GregorianCalendar(2026, Calendar.APRIL, 16) }
            main = openWith(jpeg, "image/jpeg")
            // From 16 April only the current year's programmes remain, so the list shrinks from
            // five to three.
            assertEquals(listOf("Fitcash 2026", "Potzblitz 2026", "Baby Bonus"), typeNames(main))
            // In the shorter list, child 2 is the Baby Bonus, which also receives the image.
            tap(main.findViewById<RecyclerView>(R.id.pdfImportChooseTypeList).getChildAt(2))
            val baby = TestApp.screen(main) as BabyBonusFragment
            assertEquals(1, baby.requireArguments().getParcelableArrayList<Bitmap>("images")!!.size)
        }
    }

    @Test
    fun aPdfAddsOneImagePerPageAndOtherFilesAddNone() {
        // A file named .pdf that holds plain text adds no page.
        val main = openWith(file("kaputt.pdf") { it.writeText("kein PDF") }, "application/pdf")
        assertEquals("0 Seiten", countText(main))
        // A picked text file adds no page either.
        pick(main, file("notiz.txt") { it.writeText("Notiz") })
        assertEquals("0 Seiten", countText(main))
        // After those two, a valid three-page PDF still adds exactly three pages.
        pick(main, pdf("heft.pdf", 3))
        assertEquals("3 Seiten", countText(main))
    }

    /** The format chosen in the format view (size and orientation) is the size the page is cropped to. */
    @Test
    fun theChosenFormatSetsThePageSize() {
        // Started without any intent; the upload screen is opened directly below with one 100 ×
        // 100 bitmap for 2026.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestApp.signIn(main)
        main.openPotzblitzImportImageUpload(PotzblitzMeasure().apply { year = 2026 },
            arrayListOf(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)))
        TestApp.waitFor("the upload screen") { TestApp.screen(main) is PotzblitzImportImageUploadFragment }
        val upload = TestApp.screen(main) as PotzblitzImportImageUploadFragment
        // Each case pairs format and orientation indices with the expected crop in pixels, the two
        // labels and the info text. A4 portrait is 2480 × 3508 for 21 × 29.7 cm, about 118 pixels
        // per centimetre; the landscape cases swap the sides.
        for ((choice, expected) in listOf(
                (0 to 0) to listOf(2480, 3508, "21 cm", "29,7 cm", "A4 Hochformat"),
                (1 to 1) to listOf(2480, 1748, "21 cm", "14,8 cm", "A5 Breitformat"),
                (2 to 1) to listOf(1748, 1240, "14,8 cm", "10,5 cm", "A6 Breitformat"))) {
            tap(main.findViewById(R.id.documentImportImageUploadAdjustButton))
            main.findViewById<Spinner>(R.id.documentTypeFormatSpinner).setSelection(choice.first)
            main.findViewById<Spinner>(R.id.documentTypeOrientationSpinner).setSelection(choice.second)
            TestApp.waitFor("the format") { true }
            // The labels are read while the format view is still open, before Accept closes it.
            val labels = listOf(main.findViewById<TextView>(R.id.documentFormatPolygonWidthLabel).text.toString(),
                main.findViewById<TextView>(R.id.documentFormatPolygonHeightLabel).text.toString())
            tap(main.findViewById(R.id.documentFormatAcceptButton))
            val found = main.findViewById<TextView>(R.id.documentImportImageUploadSizesInfo).text.toString()
            // substringAfter keeps the info text after its first ": ", for example "A6
            // Breitformat".
            assertEquals(expected, listOf(upload.currentImage!!.width, upload.currentImage!!.height) + labels + found.substringAfter(": "))
        }
    }
}
