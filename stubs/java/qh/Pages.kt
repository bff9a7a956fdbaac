/* Stand-ins for the ad SDK's try-out page interstitials (see ph.Page). */
package qh

import ph.Page

object InstallPage : Page("tryout_install")

object ResultPage : Page("tryout_result")
