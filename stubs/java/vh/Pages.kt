/* Stand-ins for the ad SDK's try-out page interstitials (see ph.Page). */
package vh

import ph.Page

object ActivatePage : Page("tryout_activate")

object CheckPage : Page("tryout_check")
