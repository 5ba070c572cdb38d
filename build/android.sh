#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied (Maven puts none on a class path), makes R
# and the resource apk with aapt, and tells Robolectric where that apk is.
set -e
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/r $T/aar/x
RES=() PKGS=()
for aar in $T/aar/all/*.aar; do
    name=$(basename "$aar" .aar) dir=$T/aar/x/$name out=$T/test-classes
    [ -e $T/aar/main/$name.aar ] && out=$T/classes
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $out -x 'META-INF/*'
    if [ $out = $T/classes ] && [ -d "$dir/res" ]; then
        RES+=(-S "$dir/res")
        PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${RES[@]}" \
    --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -J $T/r -F $T/resources.ap_
javac -nowarn -d $T/classes $(find $T/r -name R.java)
echo "android_resource_apk=$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
