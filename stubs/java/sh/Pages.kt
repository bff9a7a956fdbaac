/* Stand-ins for the ad SDK's try-out page interstitials (see ph.Page). */
package sh

import ph.Page

object DefaultPage : Page("tryout_default")

object ExitPage : Page("tryout_exit")

object PreviewPage : Page("tryout_preview")
