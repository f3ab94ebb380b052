/*
 * Holds one pronunciation spelling and its US and UK sound ids, where zero means no sound.
 * Non-zero ids are shifted down as they are stored.
 */
package app.settings;

public class Pronunciation {
  private int usId;
  private int ukId;
  private String spelling;

  public Pronunciation(String spelling, int usId, int ukId) {
    this.spelling = spelling;
    // Non-zero sound ids are stored with a fixed offset
    if (ukId != 0) ukId -= 143568;
    // Zero is left unshifted, so the getters still report zero, which PronunciationList reads as
    // no sound file.
    if (usId != 0) usId -= 143568;
    this.ukId = ukId;
    this.usId = usId;
  }

  public int getUkId() {
    return ukId;
  }

  public int getUsId() {
    return usId;
  }

  public String getSpelling() {
    return spelling;
  }

  @Override
  public String toString() {
    return "Pronunciation: " + "[pronunciation= " + spelling + ", idUs = " + usId + ", idUK = "
        + ukId + "]";
  }

}
