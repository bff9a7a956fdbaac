/* Stand-ins for the ad SDK's try-out page interstitials (see ph.Page). */
package wh

import ph.Page

object SetupPage : Page("tryout_setup")

object ThemePage : Page("tryout_theme")
