#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: their classes go on the class path
# (androidx.test ones, Robolectric's, on the test class path only). Then Debian's aapt makes
# the app's R, each library's R and the resource package (with the assets) that Robolectric loads;
# LoadErrorTest loads a second one that lacks the settings asset.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes $t/aar $t/generated-sources/r
res=(-S src/main/res)
pkgs=()
# The first -S wins: dependents before their dependencies, support-compat last.
for aar in $(ls $t/aars/*.aar | sort | grep -E 'design|appcompat' ; ls $t/aars/*.aar | sort | grep -v -E 'design|appcompat|support-compat'; ls $t/aars/*.aar | grep support-compat); do
    name=$(basename "$aar" .aar)
    dir=$t/aar/$name
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
        dest=$t/classes
        case "$name" in androidx.test*) dest=$t/test-classes ;; esac
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
        done
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [[ " ${pkgs[*]-} " == *" $pkg "* ]] || pkgs+=("$pkg")
    fi
done
package() {
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "$@" \
        -I /usr/share/android-framework-res/framework-res.apk --min-sdk-version 16 --target-sdk-version 34 \
        --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/r
}
package -A src/main/assets -F $t/resources.ap_
package -F $t/resources-no-settings.ap_
