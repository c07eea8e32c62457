/*
 * Prepares the splash screen and, after a two-second countdown, moves on to the next screen.
 * loadSplashData reads the app mode and initializes the last reading and the settings. It then
 * sets up the view through the ISplash interface, colors the navigation bar and background, and
 * updates book titles in the database. Last, it starts a timer whose finish opens HomeActivity or
 * NoticeActivity. The timer is kept in a field so cancelAsyntask can stop it before it fires.
 */
package bjc.bibledejesuschrist.Presenter.Splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Activities.HomeActivity;
import bjc.bibledejesuschrist.View.Activities.NoticeActivity;
import bjc.bibledejesuschrist.View.Interfaces.SplashView;

public class SplashPresenter implements SplashView.IPresenter{

    private SplashView.ISplash iSplash;
    /**
     * Held so cancelAsyntask can reach the countdown; it stays null until loadSplashData gets as
     * far as creating the timer.
     */
    private CountDownTimer downTimer;
    private String modeValue;

    public SplashPresenter(SplashView.ISplash iSplash) {
        this.iSplash = iSplash;
    }

    //CHARGEMENT DES INFORMATIONS
    @Override
    public void loadSplashData(final Context context){
        try{

            // With a null view or context nothing is set up and no timer starts, so the screen
            // never advances on its own.
            if(iSplash!=null && context!=null){
                //OBTIENTNIR LE THEME COURANT
                modeValue = CommonPresenter.getAppMode(context);

                //INITIALISER LA DERNIERE LECTURE
                BiblesPresenter biblesPresenter = new BiblesPresenter();
                biblesPresenter.initializeLastReading(context);

                //INITIALISER LES SETTINGS
                SettingsPresenter settingsPresenter = new SettingsPresenter();
                settingsPresenter.initializeSettings(context);

                //INITIALISER LES PARAMETRES IHM
                iSplash.findWidgets();
                iSplash.widgetsEvents();

                //RECUPRERER LE THEME DE L'appli
                int navbarColor = settingsPresenter.getSettingSelectedData(context).getModeDayNight().equalsIgnoreCase("day") ? ContextCompat.getColor(context, R.color.colorToolbar) : Color.BLACK;
                int backgroundColor = Color.WHITE;
                // Sepia mode is read from CommonPresenter.getAppMode, not from the settings, and
                // overrides both colors, so sepia with a night setting still gets the sepia
                // colors.
                if(modeValue.equalsIgnoreCase("sepia")) {
                    navbarColor = ContextCompat.getColor(context, R.color.colorSepiaNavBar);
                    backgroundColor = ContextCompat.getColor(context, R.color.colorSepiaBackground);
                }
                //COLORIER LE NAVIGATION BAR DU TELEPHONE SUIVANT LE THEME CHOISI
                iSplash.changeConfigColor(navbarColor, backgroundColor);

                //MODIFICATION DU NOM DES LIVRES DANS LA BASE DE DONNEES
                CommonPresenter.modifyBookTitleInDataBase(context);

                //LANCER LE COMPTEUR EN ARRIERE
                downTimer = new CountDownTimer(2000, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {}

                    @Override
                    public void onFinish() {
                        Intent intent;
                        //VERIFIER SI LE PDF DONT LA PREFACE A ETE EXTRAIT
                        String prefacePDFExtracted = CommonPresenter.getDataFromSharePreferences(context, "KEY_PREFACE_DATA_FROM_NOTICE_ACTIVITY");
                        if(prefacePDFExtracted!=null && prefacePDFExtracted.trim().equalsIgnoreCase("YES"))
                            intent = new Intent(context, HomeActivity.class);
                        else
                            intent = new Intent(context, NoticeActivity.class);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        ((Activity) context).finish();
                    }
                };
                downTimer.start();
            }

        }catch (Exception e){
            Log.e("TAG_ERROR", "SplashPresenter-->loadSplashData() : "+e.getMessage());
        }
    }


    //ANNULER LE COMPTEUR EN ARRIERE
    @Override
    public void cancelAsyntask(){
        try{
            // Null when loadSplashData never created a timer; cancelling keeps onFinish from
            // launching any activity.
            if(downTimer!=null)
                downTimer.cancel();
        }catch (Exception e){
            Log.e("TAG_ERROR", "SplashPresenter-->cancelAsyntask() : "+e.getMessage());
        }
    }
}
