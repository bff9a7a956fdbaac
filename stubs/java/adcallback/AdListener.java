/* Stand-in for the ad SDK's slot listener under the name the splash uses (see adlistener.AdListener). */
package adcallback;

public interface AdListener extends adlistener.AdListener {
}
