/* Stand-in for the ad SDK's slot listener as a class to extend (see adlistener.AdListener). */
package adbase;

public class AdListener implements adlistener.AdListener {
}
