package solviza.msg.view;

public interface EmotionPanel$IonClickSmile
{

    /**
     * Receives the numbers i and j and the string s of a tapped smiley.
     */
    public abstract void onClickSmile(int i, int j, String s);
}
