// Stand-in for the AppIntro library (com.github.appintro), which is not served: the kind of
// animation AppIntro plays when it changes pages. Only Fade is used by the app.
package com.github.appintro;

public abstract class AppIntroPageTransformerType {

    private AppIntroPageTransformerType() {
    }

    /** The new page fades in over the old one. */
    public static final class Fade extends AppIntroPageTransformerType {
        public static final Fade INSTANCE = new Fade();

        private Fade() {
        }
    }
}
