# Run by Maven: the AARs' classes to target/classes; R and resources by aapt.
set -e
t=target; mkdir -p $t/x $t/gen
for a in $t/aar/*.aar; do
  d=$t/x/$(basename $a .aar); rm -rf $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes
  [ -d $d/res ] && S="$S -S $d/res" && find $d/res -name '*.xml' | xargs -r sed -i -E \
    -e 's/<id name=/<item type="id" name=/' -e '/android:(color|dimen)\/system_|clipToOutline|lStar/d'
  p=$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2) && P="$P:$p"
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res $S --auto-add-overlay --extra-packages ${P#:} \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/gen -F $t/app.ap_
javac -nowarn -d $t/classes $(find $t/gen -name R.java)
