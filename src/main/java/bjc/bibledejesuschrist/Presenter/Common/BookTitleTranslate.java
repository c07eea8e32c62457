/*
 * Converts Bible book names between three spellings: French titles, Hebrew or Greek titles with
 * the French name in brackets, and upper-case folder names. The lookups rely on three private
 * arrays that are kept in step by position, so the same index names the same book in each one.
 * Each translate method searches one or two of these arrays with case-insensitive matching and
 * returns the entry at the same index from another array. Two correction tables then map
 * alternative spellings onto the entries the arrays hold. Each call builds its arrays afresh, so
 * no state is shared between calls.
 */
package bjc.bibledejesuschrist.Presenter.Common;

import android.util.Log;

public class BookTitleTranslate {

    /**
     * Gives the bracketed Hebrew or Greek title for a French title or a folder name. For example,
     * "psaumes" matches index 26 of the French list and returns "Tehilim (Psaumes)". On no match
     * the input itself goes through correctTranslate, and a null input returns null.
     */
    public static String translateToGreekOrHebrew(String bookTitle){
        // Starting from the input means an unmatched title is passed through rather than lost.
        String translateTitle = bookTitle;

        boolean detected = false;

        try {
            // Matching ignores case, so "PSAUMES" already matches "Psaumes" here. The folder
            // search below is only reached for names whose accents differ, such as "GENESE"
            // against "Genèse".
            for (int i = 0; i < getAllFrench().length; i++) {
                if (getAllFrench()[i].equalsIgnoreCase(bookTitle)){
                    detected = true;
                    translateTitle = getAllTranslate()[i];
                    break;
                }
            }

            if (! detected){
                for (int i = 0; i < getAllFolders().length; i++){
                    if (getAllFolders()[i].equalsIgnoreCase(bookTitle)){
                        translateTitle = getAllTranslate()[i];
                        break;
                    }
                }
            }

        }catch (Exception ex){
            Log.e("TAG_ERROR", "BookTitleTranslate-->translateToGreekOrHebrew() : " + ex.getMessage());
        }
        // The correction only changes the older spellings it lists. For example, an unmatched
        // "Nachuwm (Nahum)" comes back as "Nahoum (Nahum)".
        return correctTranslate(translateTitle);
    }


    /**
     * Reverses translateToGreekOrHebrew, so "Tehilim (Psaumes)" returns "Psaumes".
     */
    public static String translateToFrench(String bookTitle){
        String translateTitle = bookTitle;

        try {
            // Normalising first lets older spellings match. For example, "Ruwth (Ruth)" becomes
            // "Routh (Ruth)", which is found and gives "Ruth". The plain title "Esther" becomes
            // "Meguila Esther (Esther)" and comes back as "Esther".
            bookTitle = correctTranslate(bookTitle);
            for (int i = 0; i < getAllTranslate().length; i++) {
                if (getAllTranslate()[i].equalsIgnoreCase(bookTitle)){
                    translateTitle = getAllFrench()[i];
                    break;
                }
            }
        }catch (Exception ex){
            Log.e("TAG_ERROR", "BookTitleTranslate-->translateToFrench() : " + ex.getMessage());
        }
        return translateTitle;
    }

    /**
     *
     * @param bookTitle: Tehilim (Psaumes)
     * @return  PSAUMES
     */
    public static String translateGreekOrHebrewToFolder(String bookTitle){
        String translateFolder = "";

        try {
            for (int i = 0; i < getAllTranslate().length; i++) {
                if (getAllTranslate()[i].equalsIgnoreCase(bookTitle)){
                    translateFolder = getAllFolders()[i];
                    break;
                }
            }
            // As a fallback, a French title such as "Psaumes" also resolves to "PSAUMES".
            if (translateFolder.isEmpty()){
                for (int i = 0; i < getAllFrench().length; i++) {
                    if (getAllFrench()[i].equalsIgnoreCase(bookTitle)){
                        translateFolder = getAllFolders()[i];
                        break;
                    }
                }
            }
            // This runs on the looked-up folder name, not on the input. A found name such as
            // "ESTHER" maps to itself, and "" stays "".
            translateFolder = correctGrecOrHebrewToFolder(translateFolder);

        }catch (Exception ex){
            Log.e("TAG_ERROR", "BookTitleTranslate-->translateGreekOrHebrewToFolder() : " + ex.getMessage());
        }
        return translateFolder;
    }

    /**
     *
     * @param bookTitle: Psaumes
     * @return  PSAUMES
     */
    public static String translateFrenchToFolder(String bookTitle){
        // Tries the French list first and then delegates. The delegate searches the bracketed
        // titles and then the French list a second time.
        String translateFolder = "";

        try{
            for (int i = 0; i < getAllFrench().length; i++) {
                if (getAllFrench()[i].equalsIgnoreCase(bookTitle)){
                    translateFolder = getAllFolders()[i];
                    break;
                }
            }
            // This branch is reached for bracketed titles and for unknown input. Unknown input
            // still ends as "".
            if (translateFolder.isEmpty()){
                translateFolder = translateGreekOrHebrewToFolder(bookTitle);
            }
        }catch (Exception ex){
            Log.e("TAG_ERROR", "BookTitleTranslate-->translateFrenchToFolder() : " + ex.getMessage());
        }
        return translateFolder;
    }

    /**
     *
     * @param bookTitle  Nachuwm (Nahum)
     * @return   NAHUM
     */
    private static String correctGrecOrHebrewToFolder(String bookTitle) {
        // The comparison trims the candidate before matching. On a miss the input is returned
        // untrimmed, and null is returned as null.
        try{
            String[] oldTitle = {"Nachuwm (Nahum)", "Chabaqquwq (Habakuk)",
                    "Mal'akiy (Malachie)", "ShirHashirim (Cantique des cantiques)", "Ruwth (Ruth)",
                    "Esther", "Matthieu" };

            // Each entry pairs with the oldTitle entry at the same index, so the two arrays must
            // keep the same length and order.
            String[] newTitle = {"NAHUM", "HABAKUK", "MALACHIE", "CANTIQUES", "RUTH", "ESTHER", "MATTHIEU"};

            for (int i = 0; i < oldTitle.length; i++) {
                if (bookTitle != null && oldTitle[i].equalsIgnoreCase(bookTitle.trim())){
                    bookTitle = newTitle[i];
                    break;
                }
            }
        }catch (Exception ex){
            Log.e("TAG_ERROR", "BookTitleTranslate-->correctGrecOrHebrewToFolder() : " + ex.getMessage());
        }
        return bookTitle;
    }

    /**
     *
     * @param bookTitle  Nachuwm (Nahum)
     * @return   Nahoum (Nahum)
     */
    public static String correctTranslate(String bookTitle) {
        // Maps seven listed spellings onto the forms stored in getAllTranslate. Any other title is
        // returned unchanged.
        try{
            String[] oldTitle = {"Nachuwm (Nahum)", "Chabaqquwq (Habakuk)",
                    "Mal'akiy (Malachie)", "ShirHashirim (Cantique des cantiques)", "Ruwth (Ruth)",
                    "Esther", "Matthieu" };

            // Every replacement here is an exact entry of getAllTranslate. That is what lets
            // lookups succeed after this correction.
            String[] newTitle = { "Nahoum (Nahum)", "Habaqqouq (Habakuk)",
                    "Malakhi (Malachie)", "Shir Hashirim (Cantique des cantiques)", "Routh (Ruth)",
                    "Meguila Esther (Esther)", "Mattithyah (Matthieu)" };

            for (int i = 0; i < oldTitle.length; i++) {
                if (bookTitle != null && oldTitle[i].equalsIgnoreCase(bookTitle.trim())){
                    bookTitle = newTitle[i];
                    break;
                }
            }
        }catch (Exception ex){
            Log.e("TAG_ERROR", "BookTitleTranslate-->correctTranslate() : " + ex.getMessage());
        }
        return bookTitle;
    }


    /**
     * The order of these labels matches the rows of getAllBySecion, so index i in one describes
     * row i in the other.
     */
    public static String[] getAllSections(){
        return new String[]{
                "Torah (Loi)",
                      "Nevi'im (Prophètes)",
                      "Ketouvim (Écrits)",
                      "Évangiles",
                      "Testament de Yéhoshoua Mashiah"};
    }

    /**
     * The folder names sit in the same order as getAllTranslate and getAllFrench. Inserting or
     * moving a book in only one of the three lists would shift every later lookup onto the wrong
     * book.
     */
    private static String[] getAllFolders(){
        return  new String[]{"GENESE", "EXODE", "LEVITIQUE", "NOMBRES", "DEUTERONOME", "JOSUE", "JUGES",
                "1SAMUEL", "2SAMUEL", "1ROIS", "2ROIS", "ESAIE", "JEREMIE", "EZECHIEL", "OSEE", "JOEL",
                "AMOS", "ABDIAS", "JONAS", "MICHEE", "NAHUM", "HABAKUK", "SOPHONIE", "AGGEE",
                "ZACHARIE", "MALACHIE", "PSAUMES", "PROVERBES", "JOB", "CANTIQUES", "RUTH",
                "LAMENTATIONS", "ECCLESIASTES", "ESTHER", "DANIEL", "ESDRAS", "NEHEMIE", "1CHRONIQUES",
                "2CHRONIQUES",
                "MATTHIEU", "MARC", "LUC", "JEAN",
                "ACTES", "JACQUES", "GALATES", "1THESSALONICIENS", "2THESSALONICIENS", "1CORINTHIENS",
                "2CORINTHIENS", "ROMAINS", "EPHESIENS", "PHILIPPIENS", "COLOSSIENS", "PHILEMON",
                "1TIMOTHEE", "TITE", "1PIERRE", "2PIERRE", "2TIMOTHEE", "JUDE", "HEBREUX", "1JEAN",
                "2JEAN", "3JEAN", "APOCALYPSE" };
    }

    /**
     * Holds one row per label from getAllSections, with 5, 21, 13, 4 and 23 titles. Reading the
     * rows in order gives exactly the getAllTranslate sequence.
     */
    public static String[][] getAllBySecion(){
        return  new String[][]{
                {"Bereshit (Genèse)", "Shemot (Exode)", "Vayiqra (Lévitique)", "Bamidbar (Nombres)", "Devarim (Deutéronome)"},

                {"Yéhoshoua (Josué)", "Shoftim (Juges)", "1 Shemouél (1 Samuel)", "2 Shemouél (2 Samuel)", "1 Melakhim (1 Rois)", "2 Melakhim (2 Rois)",
                        "Yesha'yah (Ésaïe)", "Yirmeyah (Jérémie)", "Yehezkel (Ézéchiel)", "Hoshea (Osée)", "Yoel (Joël)", "Amowc (Amos)",
                        "Obadyah (Abdias)", "Yonah (Jonas)", "Miykayah (Michée)", "Nahoum (Nahum)", "Habaqqouq (Habakuk)", "Tsephanyah (Sophonie)", "Chaggay (Aggée)", "Zekaryah (Zacharie)", "Malakhi (Malachie)"},

                {"Tehilim (Psaumes)", "Mishlei (Proverbes)", "Iyov (Job)", "Shir Hashirim (Cantique des cantiques)", "Routh (Ruth)",
                        "Eikha (Lamentations de Jérémie)", "Qohelet (Ecclésiaste)", "Meguila Esther (Esther)", "Daniye'l (Daniel)", "Ezra (Esdras)",
                        "Nehemyah (Néhémie)", "1 Hayyamim dibre (1 Chroniques)", "2 Hayyamim dibre (2 Chroniques)"},

                {"Mattithyah (Matthieu)", "Markos (Marc)", "Loukas (Luc)", "Yohanan (Jean)"},

                {"Actes", "Yaacov (Jacques)", "Galates", "1 Thessaloniciens", "2 Thessaloniciens", "1 Corinthiens", "2 Corinthiens",
                        "Romains", "Éphésiens", "Philippiens", "Colossiens", "Philémon", "1 Timotheos (1 Timothée)", "Titos (Tite)",
                        "1 Petros (1 Pierre)", "2 Petros (2 Pierre)", "2 Timotheos (2 Timothée)", "Yéhouda (Jude)", "Hébreux", "1 Yohanan (1 Jean)",
                        "2 Yohanan (2 Jean)", "3 Yohanan (3 Jean)", "Apokalupsis (Apocalypse)"}
        };
    }


    /**
     * This list is the source for translateToGreekOrHebrew and the search key for
     * translateToFrench and translateGreekOrHebrewToFolder. It must stay aligned index by index
     * with the other two lists.
     */
    private static String[] getAllTranslate(){
        return  new String[]{"Bereshit (Genèse)", "Shemot (Exode)", "Vayiqra (Lévitique)", "Bamidbar (Nombres)", "Devarim (Deutéronome)",
                "Yéhoshoua (Josué)", "Shoftim (Juges)", "1 Shemouél (1 Samuel)", "2 Shemouél (2 Samuel)", "1 Melakhim (1 Rois)", "2 Melakhim (2 Rois)",
                "Yesha'yah (Ésaïe)", "Yirmeyah (Jérémie)", "Yehezkel (Ézéchiel)", "Hoshea (Osée)", "Yoel (Joël)", "Amowc (Amos)", "Obadyah (Abdias)", "Yonah (Jonas)", "Miykayah (Michée)", "Nahoum (Nahum)", "Habaqqouq (Habakuk)", "Tsephanyah (Sophonie)", "Chaggay (Aggée)", "Zekaryah (Zacharie)", "Malakhi (Malachie)",
                "Tehilim (Psaumes)", "Mishlei (Proverbes)", "Iyov (Job)", "Shir Hashirim (Cantique des cantiques)", "Routh (Ruth)", "Eikha (Lamentations de Jérémie)", "Qohelet (Ecclésiaste)", "Meguila Esther (Esther)", "Daniye'l (Daniel)", "Ezra (Esdras)", "Nehemyah (Néhémie)", "1 Hayyamim dibre (1 Chroniques)", "2 Hayyamim dibre (2 Chroniques)",
                "Mattithyah (Matthieu)", "Markos (Marc)", "Loukas (Luc)", "Yohanan (Jean)",
                "Actes", "Yaacov (Jacques)", "Galates", "1 Thessaloniciens", "2 Thessaloniciens", "1 Corinthiens", "2 Corinthiens", "Romains", "Éphésiens", "Philippiens", "Colossiens", "Philémon", "1 Timotheos (1 Timothée)", "Titos (Tite)", "1 Petros (1 Pierre)", "2 Petros (2 Pierre)", "2 Timotheos (2 Timothée)", "Yéhouda (Jude)", "Hébreux", "1 Yohanan (1 Jean)", "2 Yohanan (2 Jean)", "3 Yohanan (3 Jean)", "Apokalupsis (Apocalypse)"};
    }


    /**
     * These are the French titles, with their accents, in the same book order as getAllFolders.
     */
    private static String[] getAllFrench() {
        return new String[]{"Genèse", "Exode", "Lévitique", "Nombres", "Deutéronome",
                "Josué", "Juges" , "1 Samuel", "2 Samuel", "1 Rois", "2 Rois", "Ésaïe", "Jérémie",
                "Ézéchiel", "Osée", "Joël", "Amos", "Abdias", "Jonas", "Michée", "Nahum", "Habakuk", "Sophonie", "Aggée",
                "Zacharie", "Malachie", "Psaumes", "Proverbes", "Job", "Cantique des cantiques", "Ruth",
                "Lamentations de Jérémie", "Ecclésiaste", "Esther", "Daniel", "Esdras", "Néhémie", "1 Chroniques",
                "2 Chroniques", "Matthieu", "Marc", "Luc", "Jean",
                "Actes", "Jacques", "Galates", "1 Thessaloniciens", "2 Thessaloniciens", "1 Corinthiens",
                "2 Corinthiens", "Romains", "Éphésiens", "Philippiens", "Colossiens", "Philémon",
                "1 Timothée", "Tite", "1 Pierre", "2 Pierre", "2 Timothée", "Jude", "Hébreux", "1 Jean",
                "2 Jean", "3 Jean", "Apocalypse"};
    }


}
