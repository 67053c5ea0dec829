#!/usr/bin/env bash
# Run by Maven at generate-sources: compiles the app's and the libraries' resources with Debian's aapt,
# writing the R classes and the resource apk Robolectric reads.
set -euo pipefail
T=target

# Resources: every AAR's res/ beside the app's, rewritten where aapt v1 rejects newer syntax.
R=$T/res-libs; rm -rf $R $T/generated-sources/r $T/aars
mkdir -p $R $T/generated-sources/r $T/classes $T/test-classes/com/android/tools $T/aars
S=(); P=()
for f in $T/aar-files/*.aar; do a=$(basename "$f" .aar); mkdir -p $T/aars/$a; (cd $T/aars/$a && unzip -qo ../../aar-files/$a.aar); done
for d in $T/aars/*/; do
  a=$(basename "$d")
  [ -f "$d/classes.jar" ] && (cd $T/classes && unzip -qo ../aars/$a/classes.jar -x "META-INF/*" 2>/dev/null || true)
  # Kotlin finds the libraries' top-level functions (viewModelScope, viewModels, ...) through their module files.
  [ -f "$d/classes.jar" ] && (cd $T/classes && unzip -qo ../aars/$a/classes.jar "META-INF/*.kotlin_module" 2>/dev/null || true)
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd $T/classes && unzip -qo "../../$j" -x "META-INF/*" 2>/dev/null || true); done
  [ -s "$d/R.txt" ] && P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then cp -r "$d/res" $R/$a; S+=(-S $R/$a); fi
done
find $R -name '*.xml' -path '*values*' -print0 | xargs -0 sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="android:#<attr name="android:#g; s#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g'
find $R -name '*.xml' -path '*layout*' -print0 | xargs -0 sed -i 's#="@id/#="@+id/#g'
pk=$(IFS=:; echo "${P[*]}")
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
aapt package -f -m -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${S[@]}" "${A[@]}" --auto-add-overlay --extra-packages "$pk" \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.meltavex.meltavex2
P
