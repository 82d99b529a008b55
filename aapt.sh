#!/usr/bin/env bash
# Makes R with Debian's aapt from this app's resources and those of its AAR dependencies, unpacks
# the AARs' classes into target/classes and tells Robolectric where the resources are.
set -eu
t=target
rm -rf $t/aar $t/generated-sources/r && mkdir -p $t/aar $t/classes $t/generated-sources/r $t/classes/com/android/tools
args=() pkgs=()
for aar in $t/aars/*.aar; do
    d=$t/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
    [ -d "$d/res" ] && args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" --auto-add-overlay \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    -F $t/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $t/classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.ralreza.news.dssz
P
